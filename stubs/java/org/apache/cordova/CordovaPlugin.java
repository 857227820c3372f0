// Stands in for Apache Cordova's CordovaPlugin: here a screen whose execute() the pages reach over the bridge.
package org.apache.cordova;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin extends AppCompatActivity {
    /** Set by the PluginManager on the instances it makes. */
    public CordovaWebView webView;

    /** Handles a page's call; false means the action is unknown. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
