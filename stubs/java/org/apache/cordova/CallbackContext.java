// Stands in for Apache Cordova's CallbackContext: answers one page call through cordova.callbackFromNative.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(String message) {
        send(true, JSONObject.quote(message));
    }

    public void success(JSONArray message) {
        send(true, message.toString());
    }

    public void error(String message) {
        send(false, JSONObject.quote(message));
    }

    /** Hands the page's callback a JavaScript value: a string, or an array. */
    private void send(boolean ok, String value) {
        webView.loadUrl("javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + "," + value + ")");
    }
}
