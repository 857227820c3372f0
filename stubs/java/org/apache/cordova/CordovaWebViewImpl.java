// Stands in for Apache Cordova's CordovaWebViewImpl: a WebView with the bridge that cordova.js calls.
package org.apache.cordova;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {
    private final WebView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PluginManager pluginManager;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        view = engine.webView;
    }

    /**
     * The preferences are ignored; Cordova picks the engine class from its "webview" preference.
     */
    public static CordovaWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        return new CordovaWebViewEngine(webView);
    }

    /** Makes the plugin manager and lets the page's cordova.exec reach it as "cordovaNative". */
    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        // Calling init again just makes a new manager; Cordova's init throws IllegalStateException
        // when already initialized.
        pluginManager = new PluginManager(this, pluginEntries);
        view.addJavascriptInterface(pluginManager, "cordovaNative");
    }

    @Override
    public boolean isInitialized() {
        return pluginManager != null;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Loads a page or runs a "javascript:" URL; callable from any thread. */
    @Override
    public void loadUrl(final String url) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
        } else if (url.startsWith("javascript:") && Build.VERSION.SDK_INT >= 19) {
            view.evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            view.loadUrl(url);
        }
    }

    @Override
    public void handleDestroy() {
        view.destroy();
    }
}
