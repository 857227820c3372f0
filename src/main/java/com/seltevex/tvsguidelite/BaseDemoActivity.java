/*
 * Manages a Google API client with the Plus API and profile scope across the start and stop
 * lifecycle. It turns each connection failure into one of three outcomes: a sign-in resolution, an
 * error dialog, or a call to noAccountSelected. mShouldResolve and mIsResolving decide which one
 * applies: resolution is tried only when it was requested and none is already running. After a
 * resolution screen returns, ResultBack clears the in-progress state and reconnects, which can
 * lead to another pass through onConnectionFailed.
 */
package com.seltevex.tvsguidelite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;

import org.apache.cordova.CordovaPlugin;

/**
 * Base class that handles the Google API client connection and some common functions.
 */
public abstract class BaseDemoActivity extends CordovaPlugin implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    public static final int RC_SIGN_IN = 0;
    private static final String TAG = "BaseDriveActivity";
    /**
     * True while a resolution screen started from onConnectionFailed is open, so a second failure
     * does not launch another one.
     */
    private boolean mIsResolving = false;
    /**
     * Asks for the next connection failure to be resolved; a successful connection or a non-OK
     * ResultBack clears it.
     */
    public boolean mShouldResolve = false;

    public void ResultBack(int result){
        if (result != Activity.RESULT_OK) {
            mShouldResolve = false;
        }
        mIsResolving = false;
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client is built only once and then reused; each start reconnects it and onStop
        // disconnects it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API)
                    .addScope(new Scope("profile"))
                    .build();
        }
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
        mGoogleApiClient.disconnect();
    }

    public abstract void noAccountSelected();

    public void showErrorDialog(final int code) {
        // Posts to the UI thread, where Android requires dialogs to be shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog d = GooglePlayServicesUtil.getErrorDialog(code, 
                		BaseDemoActivity.this, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                d.show();
            }
        });
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "GoogleApiClient connected");
        Log.d(TAG, "onConnected:" + connectionHint);
        mShouldResolve = false;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "GoogleApiClient connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "GoogleApiClient connection failed::" + connectionResult);
        if (!mIsResolving && mShouldResolve) {
            if (connectionResult.hasResolution()) {
                try {
                    // Starts the resolution with request code RC_SIGN_IN; if the intent cannot be
                    // sent, the resolving state is reset and the client reconnects at once.
                    startIntentSenderForResult(connectionResult.getResolution().getIntentSender(),
                            RC_SIGN_IN, null, 0, 0, 0);
                    mIsResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Could not resolve ConnectionResult.", e);
                    mIsResolving = false;
                    mGoogleApiClient.connect();
                }
            } else {
                // Show the localized error dialog
            	showErrorDialog(connectionResult.getErrorCode());
            }
        }
        else {
            Log.i(TAG, "onConnectionFailed else");
            // Reached whenever resolution was not requested or one is already in progress.
            noAccountSelected();

        }
    }

    public void showSignedOutUI() {
        Log.i(TAG, "showSignedOutUI");
        if(mGoogleApiClient.isConnected()){
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            Log.i(TAG, "showSignedOutUI");
        }
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public GoogleApiClient mGoogleApiClient;

    /**
     * Request code for the Google Play services error dialog.
     */
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    public abstract void mainActivityWork();

    /**
     * getActiveNetworkInfo returns null when no network is active, and that case counts as
     * offline.
     */
    public boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
