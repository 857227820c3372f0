// Stands in for Apache Cordova's cordova.js: the page side of the bridge to the app's plugins.
(function () {
    var callbacks = {}, next = 0;
    window.cordova = {
        exec: function (success, fail, service, action, args) {
            var id = service + next++;
            callbacks[id] = {success: success, fail: fail};
            cordovaNative.exec(service, action, id, JSON.stringify(args || []));
        },
        callbackFromNative: function (callbackId, isSuccess, message) {
            var c = callbacks[callbackId], f = c && (isSuccess ? c.success : c.fail);
            delete callbacks[callbackId];
            if (f) f(message);
        }
    };
    document.addEventListener('DOMContentLoaded', function () {
        document.dispatchEvent(new Event('deviceready'));
    });
})();
