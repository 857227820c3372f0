/*
 * Cordova plugin that lets the web page show or hide the progress bar in MainActivity. Each call's
 * first argument is shifted down by one and passed to the single MainActivity instance.
 */
package com.seltevex.tvsguidelite.CordovaPlugin;

import com.seltevex.tvsguidelite.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MainPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        int msg;

        // Only values above 1 do anything: for example, 3 reaches progressBarShow(2). A value of 1
        // or less falls through to false without any callback. A missing or non-numeric argument
        // makes getInt throw JSONException.
        if (action.equals("progressBarShow")) {
            msg = args.getInt(0);
            if (msg > 1) {
                MainActivity.mInctence.progressBarShow(msg - 1);
                callbackContext.success("success");
                return true;
            }
        } else if (action.equals("progressBar")) {
            msg = args.getInt(0);
            if (msg > 1) {
                MainActivity.mInctence.progressBar(msg - 1);
                callbackContext.success("success");
                return true;
            }
        }
        // Returning false makes Cordova report the action as invalid.
        return false;
    }

    private void echo(int msg, CallbackContext callbackContext) {
        if (msg > 1) {
            MainActivity.mInctence.pluginInterface(msg - 1);
            callbackContext.success("success");
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }
}
