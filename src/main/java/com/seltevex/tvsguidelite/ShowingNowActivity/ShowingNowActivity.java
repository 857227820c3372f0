/*
 * Builds a screen that reads a header title, header image bytes, a fragment id and a link from the
 * launching intent. It shows the title in a custom toolbar view and puts a
 * RecyclerViewShowingNowFragment into the content frame, passing the id and link as arguments.
 * onCreate stores the instance in the static mInctence. execute, the Cordova entry point, uses
 * that instance to forward the "progressBarShow", "progressBar" and "showActivity" actions to its
 * fragment. In trial mode an ad helper is created, and it is paused, resumed and destroyed along
 * with the lifecycle.
 */
package com.seltevex.tvsguidelite.ShowingNowActivity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.ListViewFragment.RecyclerViewShowingNowFragment;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ShowingNowActivity extends CordovaPlugin {
    /**
     * Set in onCreate and read by execute, so an action that arrives before any onCreate has run
     * dereferences null and throws NullPointerException.
     */
    public static ShowingNowActivity mInctence;
    public  RecyclerViewShowingNowFragment fragment;
    public String mHeaderText;
    public  byte[] mHeaderImagePath;
    private RelativeLayout mDrawerParentLayout;
    private Context mContext;
    private Handler mHandler;
    private int mFragmentId;
    private String mLink;
    private Common mApp;
    private ActionBar mActionBar;
    AdViewHelper mAdViewHelper;
    Toolbar toolbar;
    public LinearLayout mToolbarContainer;
    private ImageView mHeaderImage;
    TextView mActionBarViewTitle;
    FrameLayout mFragmentContainer;
    private String mID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        mApp  = ((Common) mContext);
        mHandler = new Handler();
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // up its attributes.
        setTheme(R.style.AppTheme1);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showing_now);
        // This publishes the most recently created instance, which is the one execute forwards
        // actions to.
        mInctence = ShowingNowActivity.this;
        mDrawerParentLayout = (RelativeLayout) findViewById(R.id.browser_sub_drawer_parent);
        mFragmentContainer = (FrameLayout) findViewById(R.id.content_frame);
        mToolbarContainer = (LinearLayout) findViewById(R.id.header);
        // Runs after mToolbarContainer and mFragmentContainer are looked up because it pads both;
        // the toolbar container is used without a null check.
        applyPadding();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Inflated without a parent and installed as the action bar's custom view; the title shows
        // here because the built-in title is turned off above.
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        mActionBarViewTitle = (TextView) mActionBarView.findViewById(R.id.title);
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        getSupportActionBar().setCustomView(mActionBarView);
        // The intent must carry extras: getExtras returns null when there are none, and each of
        // these reads would then throw.
        mHeaderImagePath = getIntent().getExtras().getByteArray("headerImagePath");
        mFragmentId = getIntent().getExtras().getInt("fragmentId");
        mHeaderText = getIntent().getExtras().getString("headerText");
        mLink = getIntent().getExtras().getString("Link");
        mActionBarViewTitle.setText(mHeaderText);
        mDrawerParentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.White));
        // An existing fragment on this instance is reused, and its arguments are replaced with the
        // current intent values.
        if (fragment == null){
            fragment = new RecyclerViewShowingNowFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentId", mFragmentId);
        bundle.putString("ActivityName", "ShowingNowActivity");
        bundle.putString("Link", mLink);
        fragment.setArguments(bundle);
        // Skips the transaction when the fragment is already attached, so it is never added twice.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
        Log.i("ShowingNowActivity", "afterTransaction");
        InitAD();
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean status = true;
        if (action.equals("progressBarShow")) {
            mInctence.fragment.progressBarShow();
            callbackContext.success("success");
        } else if (action.equals("progressBar")) {
            mInctence.fragment.progressBar();
            callbackContext.success("success");
        } else if (action.equals("showActivity")) {
            mInctence.fragment.showActivity(args.getString(0));
            callbackContext.success("success");
        } else {
            status = false;
        }
        return status;
    }

    private void applyPadding()
    {
        // Below KitKat neither container is padded and the layout keeps its default insets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        int statusBarHeight = Common.getStatusBarHeight(mContext);

        mToolbarContainer.setPadding(0, statusBarHeight, 0, 0);

        int actionBarHeight = 0;

        TypedValue tv = new TypedValue();

        // If actionBarSize does not resolve, actionBarHeight stays 0 and the content is offset by
        // the status bar height alone. For example, a 24 px status bar plus a 56 px action bar
        // gives 80 px of top padding.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        Common.getNavigationBarHeight(mContext);

        if (mFragmentContainer != null)
        {
            mFragmentContainer.setPadding(
                    mFragmentContainer.getPaddingLeft(),
                    statusBarHeight + actionBarHeight,
                    mFragmentContainer.getPaddingRight(),
                    mFragmentContainer.getPaddingBottom());
        }
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void InitAD() {
        // "TRIAL" defaults to true, so ads load unless the preference has been explicitly stored
        // as false.
        if (mApp.getSharedPreferences().getBoolean("TRIAL", true)) {
            mAdViewHelper = new AdViewHelper(this, (LinearLayout) findViewById(R.id.linearParent),
                    Common.SHOWING_NOW_ACTIVITY);
            mAdViewHelper.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdViewHelper stays null outside trial mode, which is why every lifecycle hook checks it
        // first.
        if (mAdViewHelper != null) {
            mAdViewHelper.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mAdViewHelper != null) {
            mAdViewHelper.pause();
        }
        super.onPause();
        // Setting the fade transition again here applies it when the screen is left, as well as on
        // entry.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        if (mAdViewHelper != null) {
            mAdViewHelper.destroy();
        }
        super.onDestroy();
    }
}
