/*
 * Shows one category, package or country entry as a screen: a header with logo, name and channel
 * count, and an embedded Cordova web view that loads channel.html with a query built from the
 * intent extras. The activity hosts Cordova itself, and execute turns the page's plugin calls into
 * loader toggles, toasts, header updates or launches of ChannelActivity and
 * ScheduleListViewActivity, all through the static mInctence. When ChannelActivity returns
 * RESULT_OK, or after a login result or favorite switch, updatedata posts a runnable that reads
 * the favorites mode from shared preferences and calls onSwitchFavClick in the page. Scrolling
 * fades the toolbar strip in, and back returns the favorite and header results to the caller.
 */
package com.seltevex.tvsguidelite.BrowserSubListActivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.seltevex.tvsguidelite.BaseActivity;
import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.ListViewFragment.Utils;
import com.seltevex.tvsguidelite.MyViews.StickyScrollView;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ScheduleListViewActivity;
import com.seltevex.tvsguidelite.Utils.Common;
import com.skyfishjy.library.RippleBackground;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * By implementing CordovaInterface, the activity hands the Cordova web view its own Activity,
 * thread pool and activity-result callback slot instead of using a separate host object.
 */
public class BrowserSubListActivity extends BaseActivity implements CordovaInterface {

    private static final String TAG = "BrowserSubList";

    private static final String TAG_UPDATE_FRAGMENT = "update_fragment_BrowserSubListActivity";

    private ActionBar mActionBar;

    private ImageView mHeaderImage, mHeaderImageLogo;

    private TextView mHeaderTextView, mHeaderTextViewRating,
            mActionBarTitleTextView;

    /**
     * Scroll distance over which the toolbar fades in; applyPadding sets it to the banner height
     * minus the action bar height, and on API 19 and up also minus the status bar height.
     */
    private int mHeaderHight;

    private DrawerLayout mDrawerLayout;

    private LinearLayout mToolbarPadding, mColorLayout;

    private static final String IMAGE_CACHE_DIR = "thumbs";

    private ImageButton mFABButton, mPlayAllText;

    private RippleBackground rippleBackground;

    /**
     * Only mHandlerAddFavToServer is created here; mHandler is assigned in onCreate before any
     * runnable is posted on it.
     */
    private Handler mHandler, mHandlerAddFavToServer = new Handler();

    private Cursor mCursor;
    /**
     * Runs delayTaskRunnableForUpdateListView for updatedata; onDestroyView sets it to null.
     */
    public Handler mHandlerForUpdateListView = new Handler();

    /**
     * Id of the screen that opened this one, read from the fragmentId extra; getNewFragmentId maps
     * it to the channel screen id.
     */
    public int mFragmentId;

    /**
     * Filled from intent extras in onCreate; mLink is the query passed to channel.html and
     * mHeaderImagePath the asset path of the header logo.
     */
    private String mID, mSection, mHeaderText, mHeaderTextAr,
            mHeaderImagePath, mNOF, mLink, mQuerySelection;

    private HashMap<Integer, String> mDBColumnsMap;

    /**
     * Background drawable of the toolbar padding strip; its alpha starts at 0 and is set from the
     * scroll position, reaching 255 when the header has scrolled away.
     */
    private Drawable cd;

    /**
     * onCreate sets this to the newest instance, and execute routes every plugin action through
     * it.
     */
    public static BrowserSubListActivity mInctence;

    /**
     * Starts at -1; switchFavorites stores a position here and the delayed refresh overwrites it
     * with 1 or 2. It is saved across recreation and returned to the caller on back.
     */
    private int resultFav = -1;
    private int alphRate = 0;

    protected boolean activityResultKeepRunning;

    /**
     * These three are filled by initGridView from the parsed config.xml.
     */
    CordovaPreferences preferences;
    String launchUrl;
    ArrayList<PluginEntry> pluginEntries;

    // Plugin to call when activity result is received
    protected CordovaPlugin activityResultCallback = null;
    protected boolean keepRunning = true;

    /**
     * Created in onCreate and restored from the saved state before initGridView passes it to
     * webView.init.
     */
    CordovaInterfaceImpl cordovaInterface;
    RelativeLayout mCordovaWebViewContiner;

    AdViewHelper mAdViewHelper;
    StickyScrollView scrollView;

    View mProgressView;

    /**
     * Given to Cordova plugins by getThreadPool; a cached pool creates threads on demand and
     * reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // -------------------------------------------------

        mContext = getApplicationContext();
        // The application object is cast to Common, which supplies the shared preferences, UI
        // language flag and tracker used below.
        mApp = (Common) mContext;
        mHandler = new Handler();

        // ---------------------------------------------------
        // -------Create a basic table where to store Columns
        // ---------------------------------------------------
        mDBColumnsMap = new HashMap<Integer, String>();
        // -------------------------------------------------
        // -------Call the super method
        // -------------------------------------------------
        setTheme(R.style.AppTheme);
        // The transition, like the theme, is set before super.onCreate and setContentView, so the
        // inflated views use AppTheme.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_sub_list);

        // -------------------------------------------------
        // -------Keep a static reference for the plugin calls
        // -------------------------------------------------
        mInctence = this;
        // -------------------------------------------------
        // -------Get the values that were sent through the intent to this
        // ------class
        // -------------------------------------------------
        mFragmentId = getIntent().getExtras().getInt("fragmentId");
        mID = getIntent().getExtras().getString("Selection");
        mSection = getIntent().getExtras().getString("Section");
        mNOF = getIntent().getExtras().getString("NOfav");
        mHeaderText = getIntent().getExtras().getString("Name");
        // The Arabic header takes the same Name extra, so both branches of the language check
        // below show the same text.
        mHeaderTextAr = mHeaderText;
        // For Section 1 and Selection 12 this is www/data/Logo/1/12.png, which animateContent
        // opens from the app assets.
        mHeaderImagePath = "www/data/Logo/" + mSection + "/" + mID + ".png";
        // Query string passed to channel.html. For example, Section "1", Selection "12", NOfav "5"
        // and Name "Kids & Family" give "section=1&selection=12&nofav=5&name=Kids%20%26%20Family".
        // Each value is URI-encoded.
        mLink = "section=" + Uri.encode(mSection) + "&selection=" + Uri.encode(mID) + "&nofav="
                + Uri.encode(mNOF) + "&name=" + Uri.encode(mHeaderText);
        // Loading view that the page shows and hides through the progressBarShow and progressBar
        // plugin actions.
        mProgressView = findViewById(R.id.linlaHeaderProgress2);
        // -------------------------------------------------
        // -------Associate the local variables with Views
        // -------------------------------------------------
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mToolbarPadding = (LinearLayout) findViewById(R.id.toolbar_layout_padding);
        scrollView = (StickyScrollView) findViewById(R.id.browser_sub_list_view);
        // Needs mToolbarPadding, so it runs after that lookup; it sets mHeaderHight, which the
        // scroll listener reads later.
        applyPadding();
        mColorLayout = (LinearLayout) findViewById(R.id.listViewTextContainer);
        mFABButton = (ImageButton) findViewById(R.id.fabButton);
        rippleBackground = (RippleBackground) findViewById(R.id.content);
        mHeaderImageLogo = (ImageView) findViewById(R.id.browser_sub_header_image_logo);
        mHeaderImage = (ImageView) findViewById(R.id.browser_sub_header_image_header);
        mHeaderTextView = (TextView) findViewById(R.id.browser_sub_header_text);
        mHeaderTextViewRating = (TextView) findViewById(R.id.browser_sub_header_rating_text);
        mPlayAllText = (ImageButton) findViewById(R.id.browser_sub_play_all);
        // -------Set the color for the layout
        // -------------------------------------------------
        mColorLayout.setBackgroundResource(R.color.cat_red);
        // -------------------------------------------------
        // -------Configure the Toolbar
        // -------------------------------------------------
        initActionBar(savedInstanceState);

        // -------------------------------------------------
        // -------Configure the Drawer
        // -------------------------------------------------
        onCreateDrawer(savedInstanceState);

        // Header name and channel count share the bold typeface for the current language.
        mHeaderTextView.setTypeface(TypefaceHelper.getTypefaceLanguage(
                mContext, "Bold"));

        if (mApp.getUILanguage()) {

            mHeaderTextView.setText(mHeaderTextAr);

        } else {

            mHeaderTextView.setText(mHeaderText);

        }
        // parseInt throws NumberFormatException if NOfav is not a decimal integer; NOfav "05"
        // gives "5 " followed by the Channel string.
        mHeaderTextViewRating.setText(Integer.parseInt(mNOF) + " "
                + getResources().getString(R.string.Channel));
        mHeaderTextViewRating.setTypeface(TypefaceHelper.getTypefaceLanguage(
                mContext, "Bold"));

        ((CircularImageView) mHeaderImageLogo).setBorderWidth(0);

        // The logo and ripple start 300 ms after onCreate, 100 ms after initGridView is due; both
        // run on the main thread through mHandler.
        mHandler.postDelayed(animateContent, 300);

        mCordovaWebViewContiner = (RelativeLayout) findViewById(R.id.SystemWebView_container);
        // The Cordova host wrapper is created before initGridView runs, so a restored plugin state
        // is in place when the web view is initialised.
        cordovaInterface = new CordovaInterfaceImpl(getActivity());
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        // Web view creation is deferred by 200 ms so onCreate returns and the layout is shown
        // first.
        mHandler.postDelayed(initGridView, 200);
        // -------------------------------------------------
        // -------Initialize the ad
        // -------------------------------------------------
        InitAD();

    }

    /**
     * Ads are created only when the TRIAL preference is true or absent, since it defaults to true;
     * otherwise mAdViewHelper stays null and the resume, pause and destroy steps skip it.
     */
    public void InitAD() {
        if (mApp.getSharedPreferences().getBoolean("TRIAL", true)) {
            mAdViewHelper = new AdViewHelper(this,
                    (LinearLayout) findViewById(R.id.linearParent),
                    Common.SUB_LIST_ACTIVITY);
            mAdViewHelper.refresh();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both result values are saved so initActionBar can restore them when the activity is
        // recreated, for example after rotation.
        outState.putInt("result", resultFav);
        outState.putInt("resultForUpdateHeader", mUpdateFlagForMainActvityHeader);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the new intent, but the fields read in onCreate keep their
        // old values.
        setIntent(intent);
        Log.i(TAG, "onNewIntent");
    }

    /*
     * 
     * CALLED BY ONCREATE METHOD
     * 
     * Method inputs:
     * 
     * 1] Bundle savedInstanceState
     * 
     * Role: Method initializes the ActionBar toolbar and restores the saved
     * result values.
     */

    public void initActionBar(Bundle savedInstanceState) {
        // -------------------------------------------------
        // -------Configure the Toolbar
        // -------------------------------------------------

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is left empty because a custom view shows it instead, hidden until the header
        // scrolls away.
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The toolbar itself stays transparent; the fading colour comes from the padding strip
        // behind it.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));

        // getSupportActionBar returns the toolbar's action bar only after setSupportActionBar.
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        View v = LayoutInflater.from(this).inflate(
                R.layout.title_action_bar_view, null);
        mActionBarTitleTextView = (TextView) v.findViewById(R.id.title);
        // The title text starts invisible and the scroll listener shows it only when the strip is
        // fully opaque.
        mActionBarTitleTextView.setText(mHeaderText);
        mActionBarTitleTextView.setTypeface(TypefaceHelper.getTypeface(mContext,
                "Roboto-Bold"));
        mActionBarTitleTextView.setVisibility(View.INVISIBLE);
        ImageButton mSearchImageButton = (ImageButton) v
                .findViewById(R.id.search_image_button);
        mSearchImageButton.setVisibility(View.INVISIBLE);
        mActionBar.setCustomView(v);

        mToolbarPadding.setBackgroundColor(getResources().getColor(
                R.color.ColorPrimary));
        // setBackgroundColor just installed this drawable, so changing its alpha fades only this
        // strip.
        cd = mToolbarPadding.getBackground();

        // -------------------------------------------------
        // -------Restore the activity values
        // -------------------------------------------------
        if (savedInstanceState != null) {
            // Restore all the local values when an orientation change happens
            resultFav = savedInstanceState.getInt("result");
            mUpdateFlagForMainActvityHeader = savedInstanceState.getInt("resultForUpdateHeader");

        }
        // Alpha 0 makes the strip invisible over the header until the page is scrolled.
        cd.setAlpha(0);

    }

    /**
     * Sets the status bar padding and the fade distance; with a 600 px banner, a 72 px status bar
     * and a 168 px action bar on API 19, mHeaderHight is 600 - 72 - 168 = 360.
     */
    private void applyPadding() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // If the theme lacks actionBarSize, the height stays 0 and only the status bar, if any, is
        // subtracted.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());
        }

        // From API 19 the padding strip is pushed down by the status bar height, and that height
        // is also removed from the fade distance.
        if (Build.VERSION.SDK_INT >= 19) {
            int topPadding;

            topPadding = Common.getStatusBarHeight(mContext);
            mToolbarPadding.setPadding(0, topPadding, 0, 0);

            // Set the header height
            mHeaderHight = getResources()
                    .getDimensionPixelSize(R.dimen.banner_browser_sub_list_height)
                    - topPadding - actionBarHeight;

            int bottomPadding = Common.getNavigationBarHeight(mContext);

        } else {

            mHeaderHight = getResources().getDimensionPixelSize(
                    R.dimen.banner_browser_sub_list_height)
                    - actionBarHeight;
        }

    }

    @Override
    public void noAccountSelected() {

    }

    @Override
    public void mainActivityWork() {

    }

    /**
     * Category, package and country screens all map to CHANNEL_ACTIVITY; any other mFragmentId
     * gives -1.
     */
    private int getNewFragmentId() {
        // Compute and return the right fragmentId to send to ScheduleList based
        // on
        // the current one
        int newFragmentId = -1;

        switch (mFragmentId) {
        case Common.CATAGORIE_FRAGMENT_ACTIVITY:
        case Common.PACKAGE_FRAGMENT_ACTIVITY:
        case Common.COUNTRY_FRAGMENT_ACTIVITY:
            newFragmentId = Common.CHANNEL_ACTIVITY;
            break;
        }
        return newFragmentId;
    }

    /**
     * INSERT and DELETE both refresh the page through updatedata; other process ids only clear
     * favUpdateFlag, and channelID is not read.
     */
    public void setUpdatesFromAsyncTasks(int processId, String channelID) {

        favUpdateFlag = null;
        switch (processId) {
        case Common.INSERT:

            updatedata();

            break;
        case Common.DELETE:

            updatedata();

            break;
        }
    }

    /**
     * switchFavorites sets this to "SwitchFav"; setUpdatesFromAsyncTasks and onActivityResult set
     * it back to null.
     */
    private String favUpdateFlag;

    /**
     * Dispatches action names from the page's plugin calls; each known action calls the matching
     * method on mInctence, reports success and returns true. An unknown action returns false
     * without touching callbackContext. args.getString throws JSONException for a missing index,
     * so channelActivity needs nine entries and scheduleListActivity three.
     */
    @Override
    public boolean execute(final String action, final JSONArray args,
            final CallbackContext callbackContext) throws JSONException {

        boolean status = false;
        if (action.equals("progressBarShow")) {
            BrowserSubListActivity.mInctence.progressBarShow();
            callbackContext.success("success"); // Thread-safe.
            return true;
        } else if (action.equals("progressBar")) {
            BrowserSubListActivity.mInctence.progressBar();
            callbackContext.success("success"); // Thread-safe.
            return true;
        } else if (action.equals("channelActivity")) {
            Log.i("MainAcPlug", args.getString(0));
            BrowserSubListActivity.mInctence.channelActivity(args.getString(0),
                    args.getString(1), args.getString(2), args.getString(3),
                    args.getString(4), args.getString(5), args.getString(6),
                    args.getString(7), args.getString(8));
            callbackContext.success("success"); // Thread-safe.
            return true;
        } else if (action.equals("scheduleListActivity")) {
            Log.i("MainAcPlug", args.getString(0));
            BrowserSubListActivity.mInctence.scheduleListActivity(
                    args.getString(0), args.getString(1), args.getString(2));
            callbackContext.success("success"); // Thread-safe.
            return true;
        } else if (action.equals("toastShow")) {
            Log.i("MainAcPlug", args.getString(0));
            BrowserSubListActivity.mInctence.toastShow(args.getInt(0));
            callbackContext.success("success"); // Thread-safe.
            return true;
        } else if (action.equals("updateHeader")) {
            Log.i("MainAcPlug", args.getString(0));
            BrowserSubListActivity.mInctence.updateHeader(args.getString(0));
            callbackContext.success("success"); // Thread-safe.
            return true;
        }

        return status;

    }

    /**
     * Packs the nine page values into extras for ChannelActivity, with the header image path built
     * from cid. Request code 2 makes onActivityResult refresh the favorites when that screen
     * returns RESULT_OK.
     */
    public void channelActivity(String Link, String cid, String cname,
            String userfav, String scheduleflag, String csubscription,
            String stateflag, String totalUser, String channelrate) {
        Log.e("Channel_DETAIL_ACTIVITY", Link);

        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.CHANNEL_ACTIVITY);
        bundle.putString("Link", Link);
        bundle.putString("mID", cid);
        bundle.putString("headerText", cname);
        bundle.putString("headerImagePath", "http://media.example/data/Logo/"
                + cid + ".png");
        bundle.putString("FavFlag", userfav);
        bundle.putString("ScheduleFlag", scheduleflag);
        bundle.putString("Subscription", csubscription);
        bundle.putString("StateFlag", stateflag);
        bundle.putString("TotalUser", totalUser);
        bundle.putString("Rate", channelrate);
        Intent intent = new Intent(mContext, ChannelActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    /**
     * Started without a request code, so returning from the schedule list does not refresh this
     * page.
     */
    public void scheduleListActivity(String Link, String cid, String name) {
        Log.e("schedule_list_ACTIVITY", Link);

        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.SCHEDULE_ACTIVITY);
        bundle.putString("Link", Link);
        bundle.putString("CID", cid);
        bundle.putString("headerText", name);

        Intent intent = new Intent(mContext, ScheduleListViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Hides the loading view; the change is posted with runOnUiThread because views may only be
     * changed on the UI thread.
     */
    public void progressBar() {
        // We are running in Cordova's main thread
        BrowserSubListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
            }
        });
    }

    public void progressBarShow() {
        // We are running in Cordova's main thread
        BrowserSubListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only LOGIN_BEFORE_USING_FEATURE shows a toast; any other code posts a runnable that does
     * nothing.
     */
    public void toastShow(final int message) {
        // We are running in Cordova's main thread
        BrowserSubListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (message) {
                case Common.LOGIN_BEFORE_USING_FEATURE:
                    Toast.makeText(
                            BrowserSubListActivity.this,
                            getString(R.string.please_login_before_you_can_use_this_feature),
                            Toast.LENGTH_SHORT).show();
                    break;
                }

            }
        });
    }

    /**
     * Shows the page's total less two; total "12" gives "10 " plus the Channel string. A
     * non-numeric total throws inside the posted runnable on the UI thread.
     */
    public void updateHeader(final String total) {
        // We are running in Cordova's main thread
        BrowserSubListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHeaderTextViewRating.setText((Integer.parseInt(total.toString())-2) + " "
                        + getResources().getString(R.string.Channel));
            }
        });
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /*
     * Method inputs:
     * 
     * none
     * 
     * Role :This methods will be called when user press back key in device.
     * 
     * If the drawer is opened when the backkey is pressed, then the drawer
     * closes.
     * 
     * Otherwise result and resultForUpdateHeader will be sent back to
     * the calling activity's onActivityResult.
     */
    @Override
    public void onBackPressed() {

        // An open drawer absorbs the back press, so a second press is needed to leave the screen.
        if (this.mDrawerLayout.isDrawerOpen(GravityCompat.START))
            this.mDrawerLayout.closeDrawer(GravityCompat.START);
        else {
            // Create intent to deliver some kind of result data
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", resultFav);
            returnIntent.putExtra("resultForUpdateHeader", mUpdateFlagForMainActvityHeader);
            // The caller reads result and resultForUpdateHeader in its onActivityResult; RESULT_OK
            // is sent whether or not anything changed.
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * The position goes into resultFav, but when the web view exists the delayed refresh replaces
     * it with 1 or 2 from shared preferences.
     */
    @Override
    public void switchFavorites(int position) {

        this.resultFav = position;
        favUpdateFlag = "SwitchFav";
        updatedata();
    }

    @Override
    public void setColorForCustomDefaultFavorites(int position) {

    }

    public void onPostExecuteUpdate(Cursor result, Boolean ignore) {

    }

    /*
     * 
     * CALLED BY: switchFavorites, setUpdatesFromAsyncTasks and
     * onActivityResult
     * 
     * Role: This method calls the delayTaskRunnable method in 2 ms
     */
    public void updatedata() {
        // The handler was created with the activity on the main thread, so the refresh runs there
        // even when updatedata is called from another thread.
        mHandlerForUpdateListView.postDelayed(delayTaskRunnableForUpdateListView, 2);
    }

    /*
     * Role: Parses config.xml, creates the Cordova web view, loads the channel
     * page and fades the toolbar while scrolling
     */
    private Runnable initGridView = new Runnable() {

        @Override
        public void run() {

            // Reads the app's config.xml for preferences, the launch URL and plugin entries, as a
            // standard Cordova activity does.
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(getActivity());
            preferences = parser.getPreferences();
            // Intent extras are added to the Cordova preferences, so extras such as Section can
            // override config.xml values with the same name.
            preferences.setPreferencesBundle(getActivity().getIntent()
                    .getExtras());
            launchUrl = parser.getLaunchUrl();
            pluginEntries = parser.getPluginEntries();

            // createEngine chooses the web view engine from the preferences; the view is created
            // here rather than in the layout.
            webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(
                    getActivity(), preferences));

            RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.getView().setLayoutParams(wvlp);

            // init is skipped if the view is already initialised, which keeps plugins from being
            // registered twice.
            if (!webView.isInitialized()) {
                webView.init(cordovaInterface, pluginEntries, preferences);
            }
            // Hands the plugin manager to the host wrapper so restored plugin state and permission
            // callbacks can reach the plugins.
            cordovaInterface.onCordovaInit(webView.getPluginManager());

            Log.i("11",mLink);
            Log.i("11","channel.html?"+mLink);
            // The page reads section, selection, nofav and name from this query; see mLink in
            // onCreate.
            webView.loadUrl("file:///android_asset/www/channel.html?"
                    + mLink);

            // The view is attached only after init and loadUrl, into the container inside the
            // sticky scroll view.
            mCordovaWebViewContiner.addView(webView.getView());

            // The alpha for each scroll position comes from Utils.getAlphaForActionBar with
            // mHeaderHight as the fade distance.
            scrollView.setOnScrollViewListener(new StickyScrollView.OnScrollViewListener() {
                @Override
                public void onMoved(StickyScrollView v) {
                    alphRate = Utils.getAlphaForActionBar(mHeaderHight,
                            v.getScrollY());
                    // The title appears only when the strip is fully opaque, so it never shows
                    // over a half-faded header.
                    if (alphRate == 255) {
                        mActionBarTitleTextView.setVisibility(View.VISIBLE);
                    } else {
                        mActionBarTitleTextView.setVisibility(View.INVISIBLE);
                    }
                    cd.setAlpha(alphRate);
                }
            });


        }
    };

    /**
     * Custom favorites mode sets resultFav to 2; any other value, including the "No name defined"
     * default for a missing key, sets 1. The page gets the zero-based index, so
     * onSwitchFavClick(1) or onSwitchFavClick(0).
     */
    public Runnable delayTaskRunnableForUpdateListView = new Runnable() {

        @Override
        public void run() {
            // Before initGridView has run there is no page to notify, so the refresh is dropped.
            if (webView != null){
                String mName = BrowserSubListActivity.this.mApp
                        .getSharedPreferences()
                        .getString(
                                mContext.getResources()
                                        .getString(
                                                R.string.shared_preferences_fav),
                                "No name defined");
                
                if ((mName.equals(mContext.getResources().getString(
                        R.string.shared_preferences_custom_fav)))) {
                    resultFav = 2;
                } else {
                    resultFav = 1;
                }
                webView.loadUrl("javascript:onSwitchFavClick(" + (resultFav-1) + ")");
                

            }
        }
    };

    /*
     * This method is called every time an intent sent from
     * startActivityForResult finish. It executes the following: 1] Checks which
     * request the result belongs to
     * 
     * 1.2] Checks the result code of that request
     * 
     * 1.3] Depending on the request, it may take different decisions
     */

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Request 2 is ChannelActivity, 0 and 1 go to the inherited result handlers, and
        // Common.RC_INVITE is the app invite flow.
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 2) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                favUpdateFlag = null;
                updatedata();
            }
        } else if (requestCode == 0) {
            // Request code 0 is handled entirely by the inherited ResultBack.
            ResultBack(resultCode);
        } else if (requestCode == 1) {
            ResultBackBaseActivity(resultCode);

            // After request 1 the page is refreshed only when the returned intent carries UserID.
            if (data != null && data.hasExtra("UserID")) {
                updatedata();
            }
        } else if (requestCode == Common.RC_INVITE) {
            // Check how many invitations were sent and log.
            if (resultCode == RESULT_OK) {
                // The number of invitation ids fills the sent_invitations_fmt message.
                String[] ids = AppInviteInvitation
                        .getInvitationIds(resultCode, data);
                Log.d(TAG, getString(R.string.sent_invitations_fmt, ids.length));
                // The same message is recorded in the tracker under the &cd1 key.
                mApp.getDefaultTracker().set(
                        "&cd1",
                        getString(R.string.sent_invitations_fmt, ids.length));

            } else {
                // Sending failed or it was canceled, show failure message to
                // the user
                showMessageSnackbar(getString(R.string.send_failed));
            }

        }

    }

    /**
     * Short snackbar anchored to the snackbar_layout view of this screen.
     */
    private void showMessageSnackbar(String msg) {
        Snackbar.make((ViewGroup) findViewById(R.id.snackbar_layout), msg,
                Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ad
        if (mAdViewHelper != null)
            mAdViewHelper.resume();
    }

    @Override
    protected void onPause() {

        if (mAdViewHelper != null)
            mAdViewHelper.pause();

        super.onPause();
        
        // Setting the fade transition after super.onPause applies it to the transition out of this
        // screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    protected void onDestroy() {

        // The ad is released before super.onDestroy. The posted header and web view runnables are
        // dropped, and the Cordova view is torn down only if initGridView has already created it.
        if (mAdViewHelper != null)
            mAdViewHelper.destroy();
        mHandler.removeCallbacks(initGridView);
        mHandler.removeCallbacks(animateContent);
        super.onDestroy();
        if (webView != null) {
            webView.handleDestroy();
        webView.getPluginManager().onDestroy();
        }

        // Runs after the Cordova view is destroyed, as the last step of teardown.
        onDestroyView();
    }

      /*
     * 
     * CALLED BY ONDESTROY Role: Releases the update handler and asks the
     * garbage collector to run.
     */
    public void onDestroyView() {
        mHandlerForUpdateListView = null;
        // System.gc only asks the runtime to collect; it may do nothing.
        System.gc();
    }

    /**
     * A missing logo asset logs the IOException message and leaves the logo empty, but the header
     * background and ripple are still set.
     */
    private Runnable animateContent = new Runnable() {

        public void run() {
            try {
                // load image as Drawable
                Drawable d = Drawable.createFromStream(
                        getAssets().open(mHeaderImagePath), null);

                // set image to ImageView
                mHeaderImageLogo.setImageDrawable(d);
            } catch (IOException ex) {

                Log.i(TAG, ex.getMessage());
            }
            mHeaderImage
                    .setImageResource(R.drawable.now_playing_controls_background_light);

            // The ripple animation is started only on API 16 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rippleBackground.startRippleAnimation();
            }

        }
    };

    @Override
    public Object onMessage(String id, Object data) {
      // Plugin messages are not handled; null tells Cordova nothing consumed them.
      return null;
    }

    /**
     * Get the Android activity.
     *
     * @return
     */
    @Override
    public Activity getActivity() {
      // Cordova plugins receive this activity for context, intents and UI thread access.
      return this;
    }

    /**
     * Requests from plugins to start an activity for a result are ignored.
     *
     * @param command           The command object
     * @param intent            The intent to start
     * @param requestCode       The request code that is passed to callback to identify the activity
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
    }

    /**
     * @return a shared thread pool that can be used for background tasks.
     */
    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission)
    {
      
        
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String [] permissions)
    {
      
        
    }

    /**
     * Check for permission (for Android 6.0+)
     * @param permission
     */
    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }
   
   
}
