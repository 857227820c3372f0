/*
 * Plays an episode inside an HTML5WebView that is hosted in a full-screen frame layout, and
 * reports a screen view to Analytics. The player URL is built from the intent's ExtraID and Link
 * extras. The lifecycle callbacks forward stop, pause, resume, state saving and destruction to the
 * web view, so playback follows the activity and a recreated activity restores the page instead of
 * reloading it.
 */
package com.seltevex.tvsguidelite.RamadanActivity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.seltevex.tvsguidelite.DBHelpers.DBAccessHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.WebActivity.HTML5WebView;

public class RamadanEpisodeActivity extends Activity {
    private Context mContext;
    private Common mApp;
    String mID, mLink, mHeaderText, mExtraID;
    DBAccessHelper mDbHelper;
    private Tracker mTracker;

    HTML5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application object must be a Common for the cast and tracker lookup, which happen
        // before super.onCreate.
        mContext = getApplicationContext();
        mApp = (Common) mContext;
        mTracker = mApp.getDefaultTracker();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode);
        mWebView = new HTML5WebView(this);

        // Throws if the activity was started without extras. Title and ID are stored, but only
        // Link and ExtraID go into the URL.
        mHeaderText = getIntent().getExtras().getString("Title");
        mID = getIntent().getExtras().getString("ID");
        mLink = getIntent().getExtras().getString("Link");
        mExtraID = getIntent().getExtras().getString("ExtraID");
        // Uri.encode escapes the inner link so its own "?" and "&" cannot break the outer query,
        // for example "a?b=1" becomes "a%3Fb%3D1".
        String link = "http://media-host.example/playvideo2?type=" + "0" + "&id=" + mExtraID + "&livelink=" + Uri.encode(mLink);
        // After recreation the saved web view state is restored instead of loading the URL again.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            mWebView.loadUrl(link);
        }

        FrameLayout mFrameLayout = ((FrameLayout) findViewById(R.id.fullscreen_custom_content2));
        mFrameLayout.addView(mWebView.getLayout());

        mTracker.setScreenName("Ramadan~ShowDetails");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.stopLoading();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The web view state is written into the bundle before super saves the rest, and onCreate
        // reads it back.
        mWebView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity finishes tearing down.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
