/*
 * Hosts a Cordova web view without a Cordova activity. It reads the app's config.xml for
 * preferences and plugin entries, builds an engine from those preferences and wraps it in a
 * CordovaWebViewImpl. It then initialises that view with a nested CordovaInterface, which supplies
 * the hosting Activity and a cached thread pool to plugins. Finally it sizes the view to fill its
 * parent and loads the requested URL. getWebView and setInitialScale reach the underlying Android
 * WebView through the engine's view.
 */
package com.seltevex.tvsguidelite.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;

/*
 * A WebView that can handle Cordova plugins.
 */
public class CordovaView {

    private CordovaWebViewEngine cordovaEngine;
    private CordovaWebView cordovaWebView;

    @SuppressWarnings("deprecation")
    public CordovaView(Context context, String openUrl) {
        // re-use Cordova's ConfigXmlParser to parse config.xml
        ConfigXmlParser parser = new ConfigXmlParser();
        // Parsing fills the preferences and the plugin list used below, so it must come before the
        // engine is created.
        parser.parse(context);
        // Cordova Preferences carry the settings from the config
        CordovaPreferences preferences = parser.getPreferences();
        // PluginEntries are basically the plugin classes to instantiate
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();
        // The engine type is chosen from the parsed preferences, which is why getWebView checks
        // the view's class before casting.
        cordovaEngine = CordovaWebViewImpl.createEngine(context, preferences);
        cordovaWebView = new CordovaWebViewImpl(cordovaEngine);
        // The context must be an Activity; otherwise the CordovaContext constructor throws
        // IllegalArgumentException before init runs.
        cordovaWebView.init(new CordovaContext(context), pluginEntries, preferences);
        // RelativeLayout params, so the view fills its parent when added to a RelativeLayout.
        final RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        cordovaWebView.getView().setLayoutParams(wvlp);
        // finally, load the desired page
        cordovaWebView.loadUrl(openUrl);
    }

    /**
     * Throws IllegalStateException when the engine's view is not a WebView instead of failing
     * later with a ClassCastException.
     */
    public WebView getWebView() {
        final View view = cordovaWebView.getView();
        if (!(view instanceof WebView)) {
            throw new IllegalStateException("unexpected view type");
        }
        return (WebView) view;
    }

    public CordovaWebView getCordovaWebView() {
        return cordovaWebView;
    }

    /**
     * Delegates to WebView.setInitialScale, whose argument is a percentage where 0 means the
     * default scale; it goes through getWebView, so it throws the same way for a non-WebView
     * engine.
     */
    public void setInitialScale(int scale) {
        getWebView().setInitialScale(scale);
    }

    /*
    CordovaInterface gives the plugins access to the hosting Activity and a thread pool.
     */
    private class CordovaContext implements CordovaInterface {

        private final Activity activity;
        private final ExecutorService threadPool;

        public CordovaContext(Context context) {
            // One cached pool per view; plugins obtain it through getThreadPool to run work off
            // the UI thread.
            threadPool = Executors.newCachedThreadPool();
            if (!(context instanceof Activity)) {
                throw new IllegalArgumentException("Context must be an Activity");
            }
            activity = (Activity) context;
        }

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Object onMessage(String id, Object data) {
            return null;
        }

        @Override
        public ExecutorService getThreadPool() {
            return threadPool;
        }

        @Override
        public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        }

        @Override
        public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        }

        @Override
        public boolean hasPermission(String permission) {
            return false;
        }

    }

}
