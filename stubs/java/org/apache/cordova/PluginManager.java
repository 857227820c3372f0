// Stands in for Apache Cordova's PluginManager: runs the pages' calls on the plugins config.xml names.
package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.List;

public class PluginManager {
    private static final String TAG = "PluginManager";
    private final CordovaWebView webView;
    private final HashMap<String, String> classNames = new HashMap<String, String>();
    private final HashMap<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

    PluginManager(CordovaWebView webView, List<PluginEntry> pluginEntries) {
        this.webView = webView;
        for (PluginEntry entry : pluginEntries) {
            classNames.put(entry.service, entry.pluginClass);
        }
    }

    /** The bridge call from cordova.js; the plugin runs on the UI thread. */
    @JavascriptInterface
    public void exec(final String service, final String action, final String callbackId, final String rawArgs) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    exec(service, action, callbackId, rawArgs);
                }
            });
            return;
        }
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        try {
            if (plugin == null || !plugin.execute(action, new JSONArray(rawArgs), callbackContext)) {
                callbackContext.error("Invalid action");
            }
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    /** Makes the service's plugin by reflection on first use; null for an unknown service. */
    private CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        String className = classNames.get(service);
        if (plugin == null && className != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(className).newInstance();
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Cannot make plugin " + className, e);
                return null;
            }
            plugin.webView = webView;
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** Lets go of the plugins made; they are never-started instances, so there is nothing to stop. */
    public void onDestroy() {
        plugins.clear();
    }
}
