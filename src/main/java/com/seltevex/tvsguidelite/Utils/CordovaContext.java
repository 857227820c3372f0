/*
 * Lets code that needs both an Android Context and a CordovaInterface take a single object.
 * Context calls resolve against the activity given to the constructor. Every CordovaInterface
 * method passes its arguments unchanged to the wrapped instance and returns its result.
 */
package com.seltevex.tvsguidelite.Utils;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import java.util.concurrent.ExecutorService;

/**
 * The activity as a Context that is also a CordovaInterface, handing every Cordova call to the
 * given one.
 */
public class CordovaContext extends ContextWrapper implements CordovaInterface {

    private final CordovaInterface cordova;

    /**
     * The activity backs only the Context side. getActivity() still asks the wrapped interface, so
     * both should refer to the same activity.
     */
    public CordovaContext(Activity activity, CordovaInterface cordova) {
        super(activity);
        this.cordova = cordova;
    }

    /**
     * The same plugin and request code go to the wrapped interface, so the result comes back to
     * that plugin through it.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        cordova.startActivityForResult(command, intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        cordova.setActivityResultCallback(plugin);
    }

    @Override
    public Activity getActivity() {
        return cordova.getActivity();
    }

    @Override
    public Object onMessage(String id, Object data) {
        return cordova.onMessage(id, data);
    }

    @Override
    public ExecutorService getThreadPool() {
        return cordova.getThreadPool();
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        cordova.requestPermission(plugin, requestCode, permission);
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        cordova.requestPermissions(plugin, requestCode, permissions);
    }

    @Override
    public boolean hasPermission(String permission) {
        return cordova.hasPermission(permission);
    }
}
