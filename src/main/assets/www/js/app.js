// Shared page code: query values, calls to the screen's plugin (app.service), sign-in and favourites.
var app = {
    bar: [],
    // Value of key k in the page's query, or ''.
    q: function (k) {
        var p = location.search.substring(1).split('&'), i, e;
        for (i = 0; i < p.length; i++) {
            e = p[i].indexOf('=');
            if (e > 0 && p[i].substring(0, e) == k) return decodeURIComponent(p[i].substring(e + 1));
        }
        return '';
    },
    exec: function (action, args) {
        cordova.exec(null, null, app.service, action, args);
    },
    text: function (id, s) {
        document.getElementById(id).textContent = s;
    },
    show: function () {},
    // Spinner on, page drawn from its query, spinner off.
    refresh: function () {
        if (!app.service) return;
        app.exec('progressBarShow', app.bar);
        app.show();
        app.exec('progressBar', app.bar);
    }
};
document.addEventListener('deviceready', app.refresh);

function SaveSignIn(id) {
    localStorage.signIn = id;
}

function doLogout() {
    localStorage.removeItem('signIn');
}

// 0 default favourites, 1 custom.
function onSwitchFavClick(n) {
    localStorage.fav = n;
    app.refresh();
}
