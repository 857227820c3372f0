// Stands in for Apache Cordova's CordovaWebViewEngine: the android.webkit.WebView a CordovaWebView drives.
package org.apache.cordova;

import android.webkit.WebView;

public class CordovaWebViewEngine {
    final WebView webView;

    CordovaWebViewEngine(WebView webView) {
        this.webView = webView;
    }
}
