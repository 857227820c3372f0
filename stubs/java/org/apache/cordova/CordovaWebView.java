// Stands in for Apache Cordova's CordovaWebView: a web view whose pages reach the app's plugins.
package org.apache.cordova;

import android.view.View;

import java.util.List;

public interface CordovaWebView {
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    PluginManager getPluginManager();

    void loadUrl(String url);

    void handleDestroy();
}
