/*
 * Runs the first-run pager and the Google API connection that ReadyToScanFragment uses. The
 * adapter keeps mPages pointing at the fragments actually attached, so the page listener and
 * onConnected reach live instances. Selecting the last page calls copyDB at most once per activity
 * instance. Sign-in runs through onSignInClicked, then connect, then onConnected, which passes the
 * client to page 1. A failed connection that has a resolution launches it under RC_SIGN_IN, and
 * onActivityResult either connects again or closes the progress dialog. A Cordova web view is also
 * built in onCreate.
 */
package com.seltevex.tvsguidelite.WelcomeActivity;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.seltevex.tvsguidelite.Dialogs.DialogProgress;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;

/**
 * First-run pages: time zone, Google sign-in, then building the library. Reaching the last page
 * starts the database copy, which opens MainActivity when done. After a sign-in,
 * ReadyToScanFragment moves to index 3, which the pager clamps to the last page.
 */
public class WelcomeActivity extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the resolution started in onConnectionFailed, matched in onActivityResult.
     */
    private static final int RC_SIGN_IN = 0;
    public ViewPager welcomeViewPager;
    /** Headless page whose SaveSignIn script stores the signed-in id. */
    public CordovaWebView webView;
    public DialogProgress mDialogProgress = new DialogProgress();
    private GoogleApiClient mGoogleApiClient;
    /**
     * Order matters: index 1 is cast to ReadyToScanFragment in onConnected, and the last index to
     * BuildingLibraryProgressFragment in onPageSelected.
     */
    private final Fragment[] mPages = {new TimeZoneFragment(), new ReadyToScanFragment(),
            new BuildingLibraryProgressFragment()};
    /**
     * Stops the copy from starting again when the user leaves the last page and returns to it.
     */
    private boolean mBuilding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        welcomeViewPager = (ViewPager) findViewById(R.id.welcome_view_pager);
        welcomeViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls getItem only when no fragment exists yet for that position.
                return mPages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreation the pager hands back the restored fragment, not getItem's.
                mPages[position] = (Fragment) super.instantiateItem(container, position);
                return mPages[position];
            }

            @Override
            public int getCount() {
                return mPages.length;
            }
        });
        welcomeViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == mPages.length - 1 && !mBuilding) {
                    mBuilding = true;
                    ((BuildingLibraryProgressFragment) mPages[position]).copyDB();
                }
            }
        });

        // Order matters. config.xml is parsed first because its preferences choose the engine.
        // init then loads the plugin entries. onCordovaInit comes last because the plugin manager
        // exists only after init.
        CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        CordovaPreferences preferences = parser.getPreferences();
        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this, preferences));
        webView.init(cordovaInterface, parser.getPluginEntries(), preferences);
        cordovaInterface.onCordovaInit(webView.getPluginManager());
        webView.loadUrl("file:///android_asset/www/androidsavesignin.html?fav=0");
    }

    /** Called by the sign-in page; the profile work starts in ReadyToScanFragment once connected. */
    public void onSignInClicked() {
        // The application object must be Common. The offline check runs before the dialog is
        // shown, so no dialog is left open.
        if (!((Common) getApplicationContext()).isDeviceOnline()) {
            Toast.makeText(this, "No network connection available", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialogProgress.show(getSupportFragmentManager(), "Login");
        // The client is built on the first click only and reused afterwards.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API)
                    .addScope(new Scope("profile"))
                    .build();
        }
        // An already connected client skips connect, and onConnected is called directly with a
        // null hint.
        if (mGoogleApiClient.isConnected()) {
            onConnected(null);
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Passes the connected client to the ReadyToScanFragment instance in mPages. This class does
     * not close the progress dialog on this path.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        ((ReadyToScanFragment) mPages[1]).onConnected(mGoogleApiClient);
    }

    /**
     * A suspended connection is ignored, and the progress dialog stays up.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The resolution opens the system's sign-in UI. Returning here keeps the dialog open while
        // the user responds.
        if (connectionResult.hasResolution()) {
            try {
                startIntentSenderForResult(connectionResult.getResolution().getIntentSender(),
                        RC_SIGN_IN, null, 0, 0, 0);
                return;
            } catch (IntentSender.SendIntentException e) {
                // falls through to closing the dialog
            }
        }
        // Reached when there is no resolution or sending it failed.
        mDialogProgress.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // After a successful resolution the same client connects again, which leads to
            // onConnected. A cancel closes the dialog.
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                mDialogProgress.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The client is null when sign-in was never tried.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }
}
