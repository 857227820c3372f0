/*
 * Shows one channel's details screen: native header, toolbar and action buttons around an embedded
 * Cordova web view that loads the local cdetails page for the channel id taken from the launching
 * intent. onCreate reads the intent extras and binds views. It then queues three runnables (logo
 * colour, header and toolbar setup, flag-driven visibility) and builds the web view. The page
 * calls back through execute, which forwards each named action to the instance in mInctence:
 * progress indicators, rating text, favourite storage, toasts, opening the schedule, and sharing.
 * Sharing runs a logo download and then the image share start, in turn, on one single-thread
 * executor. The class also serves as Cordova's host interface and keeps the plugin that waits for
 * an activity result.
 */
package com.seltevex.tvsguidelite.ChannelActivity;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.typeface.FontAwesome;
import com.mikepenz.iconics.view.IconicsTextView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.seltevex.tvsguidelite.BroadcastReceiver.AlarmManagerBroadcastReceiver;
import com.seltevex.tvsguidelite.Dialogs.ChooserArrayAdapter;
import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.ImageTransformers.PicassoPaletteTransformer;
import com.seltevex.tvsguidelite.ListViewFragment.Utils;
import com.seltevex.tvsguidelite.MyViews.StickyScrollView;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ScheduleListViewActivity;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The lifecycle callbacks below build the screen, execute receives calls from the page, and the
 * overrides at the end are the CordovaInterface handed to the web view's plugins; getActivity
 * returns this object itself.
 */
public class ChannelActivity extends CordovaPlugin implements CordovaInterface {

    Toolbar toolbar;
    TextView mActionBarTitleTextView;
    private ActionBar mActionBar;
    private ScrollView mScrollView;
    StickyScrollView scrollView;
    private ImageView mHeaderImage;
    private RelativeLayout mHeaderLayout;
    private TextView mHeaderTextView;
    TextView mHeaderTextViewRating, mSubHeaderTextViewRating, mLetterText;
    private ImageButton mPlayAllText;
    RelativeLayout mStickyHeader, mSpeceBetweenTitle;
    private LinearLayout mToolbarPadding;
    private LinearLayout mColorLayout;
    private static final int SCALE_DELAY = 30;
    /**
     * mFavFlagText holding exactly "1" means the channel is a favourite; channelRunnable and the
     * favourite button's click listener test for that value. mInfoText and mFreqs are set only by
     * returnedShare and read by invokeApplication when it builds the share text.
     */
    private String mHeaderImagePath, mHeaderText, mHeaderSubTextTotalUser, mHeaderSubText, mField2, mID, mFavFlagText, Content, mLink, mQuerySelection,
            mPIDText, mCountryIDText, mInfoText, mWebsiteText, mSocialLinkText, mFreqs, mStateFlag, mUpdateDateText, mSubscriptionText;
    /**
     * mColorDark stays 0 until the logo palette callback or its error path assigns it.
     * initActionBar may run before either of them and then paints the toolbar strip with colour 0.
     */
    private int mUpdateLenght, mFragmentId, mColorDark;
    private String mCLogo, mBannerText;
    private HashMap<Integer, String> mDBColumnsMap;
    AdViewHelper mAdViewHelper;
    private FrameLayout mDrawerParentLayout;
    private Common mApp;
    private Handler mHandler, mHandlerChannelQuery, mHandlerSatelliteQuery = new Handler(), mHandlerRateQuery = new Handler(),
            mHandlerCPCQuery = new Handler(), mHandlerCardViewAnimate = new Handler(), mHandlerSetupColor = new Handler();
    public IconicsTextView mCheckedState, channelSubscribtionState, mShareButton;
    ArrayList<String> mFreqDate = new ArrayList<String>(), mCatDate = new ArrayList<String>();
    /**
     * alphRate is the toolbar background alpha last applied by the scroll listener; 255 is the
     * value that makes the title visible. mHeaderHight is the scroll distance passed to
     * Utils.getAlphaForActionBar, set only in applyPadding.
     */
    int alphRate = 0, mHeaderHight;
    private ImageButton mFABButton;
    ProgressDialog mPleaseWaitDialog;
    AlarmManagerBroadcastReceiver mAlarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();
    private String Error = null;
    private Handler mHandlerAddFavToServer = new Handler();
    CallbackManager callbackManager;
    /**
     * Stays null until a favourite change happens; once set, onBackPressed returns RESULT_OK
     * instead of 10. It is saved and restored across configuration changes.
     */
    String favUpdateFlagForListActivity;
    ShareDialog shareDialog;
    LikeView mLikeView;
    RatingBar mBadyRatingBarView, mHeaderRatingBarView;
    float mMyRatingValue;
    private static final String IMAGE_CACHE_DIR = "thumbs";
    LinearLayout btnLoginToLike;
    /**
     * Application context; onCreate casts it to Common, so the application class must be Common or
     * the cast throws ClassCastException.
     */
    private Context mContext;
    /**
     * Background drawable of the toolbar padding strip. It is fetched again each time that strip's
     * colour is set, and the scroll listener reads this field on every move, so it always fades
     * the current drawable.
     */
    private Drawable cd;
    /**
     * Kept so the runnables posted from onCreate, which run after onCreate returns, can still read
     * the restored state.
     */
    Bundle savedInstanceState;

    //For Cordova
    ProgressBar mProgressBar;
    private CordovaWebView webView;
    /**
     * Value of keepRunning at the time a plugin started an activity for a result; onActivityResult
     * puts it back.
     */
    protected boolean activityResultKeepRunning;
    private static final String TAG_CPC_TASK_FRAGMENT = "cpc_fragment";
    public static final int NOTIFICATION_ID = 1;
    /**
     * Set to the most recently created instance in onCreate. execute forwards every page action to
     * it rather than to the object that received the call.
     */
    public static ChannelActivity mInctence;
    /**
     * Plugin that receives the next onActivityResult; set by startActivityForResult or
     * setActivityResultCallback.
     */
    protected CordovaPlugin activityResultCallback = null;
    private static final String TAG = "ChannelActivity";
    /**
     * Cleared by startActivityForResult whenever a plugin waits for a result, and restored from
     * activityResultKeepRunning when that result arrives.
     */
    protected boolean keepRunning = true;
    /**
     * Cached pool returned by getThreadPool for plugins that run work off the main thread; it is
     * separate from mShareExecutor.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    RelativeLayout mCordovaWebViewContiner;
    View mProgressView;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        mContext = this.getApplicationContext();
        mApp = ((Common) mContext);
        mHandler = new Handler();
        mHandlerChannelQuery = new Handler();
        mDBColumnsMap = new HashMap<Integer, String>();
        // The theme is set before super.onCreate and setContentView, so the inflated layout uses
        // it.
        setTheme(R.style.AppThemeLightActionBarC);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        this.savedInstanceState = savedInstanceState;
        mInctence = ChannelActivity.this;
        // Extras must be present, or getExtras() returns null and this line throws.
        // headerImagePath, ScheduleFlag and Subscription must also be non-null, because the queued
        // runnables call methods on them without checking.
        mFragmentId = getIntent().getExtras().getInt("fragmentId");
        mID = getIntent().getExtras().getString("mID");
        // Query string for the embedded page; an mID of "42" gives "cid=42", which loadConfig
        // appends to the cdetails page URL.
        mLink = "cid="+mID;
        mHeaderImagePath = getIntent().getExtras().getString("headerImagePath");
        mHeaderText = getIntent().getExtras().getString("headerText");
        mHeaderSubText = getIntent().getExtras().getString("Rate");
        mHeaderSubTextTotalUser = getIntent().getExtras().getString("TotalUser");
        mScheduleFlagText = getIntent().getExtras().getString("ScheduleFlag");
        mFavFlagText = getIntent().getExtras().getString("FavFlag");
        mSubscriptionText = getIntent().getExtras().getString("Subscription");
        mStateFlag = getIntent().getExtras().getString("StateFlag");
        mStickyHeader = (RelativeLayout) findViewById(R.id.stickyHeader);
        scrollView = (StickyScrollView) findViewById(R.id.browser_sub_list_view);
        mToolbarPadding = (LinearLayout) findViewById(R.id.toolbar_layout_padding);
        mColorLayout = (LinearLayout) findViewById(R.id.listViewTextContainer);
        // Landscape layouts use a separate padding routine that does not compute mHeaderHight.
        if (mApp.isPhoneInLandscape() || mApp.isTabletInLandscape()) {
            applyPaddingLand();
        } else {
            applyPadding();
        }
        shareDialog = new ShareDialog(this);
        mFABButton = (ImageButton) findViewById(R.id.fabButton);
        mHeaderImageLogo = (ImageView) findViewById(R.id.browser_sub_header_image_logo);
        mHeaderLayout = (RelativeLayout) findViewById(R.id.browser_sub_header_layout);
        mHeaderImage = (ImageView) findViewById(R.id.browser_sub_header_image_header);
        mHeaderTextView = (TextView) findViewById(R.id.browser_sub_header_text);
        mLetterText = (TextView) findViewById(R.id.letterText);
        mHeaderTextViewRating = (TextView) findViewById(R.id.browser_sub_header_rating_text);
        mSubHeaderTextViewRating = (TextView) findViewById(R.id.browser_sub_header_sub_rating_text);
        mPlayAllText = (ImageButton) findViewById(R.id.browser_sub_play_all);
        mProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar);
        mCheckedState = (IconicsTextView) findViewById(R.id.channelCheckedState);
        mSpeceBetweenTitle = (RelativeLayout) findViewById(R.id.spece_between1);
        channelSubscribtionState = (IconicsTextView) findViewById(R.id.channelSubscribtionState);
        mShareButton = (IconicsTextView) findViewById(R.id.gridViewOverflowButton);
        mLikeView = (LikeView) findViewById(R.id.facebookLike);
        btnLoginToLike = (LinearLayout) findViewById(R.id.btnLoginToLike);
        // Box-count style with the count shown inline; refreshButtonsState decides whether the
        // like view is shown at all.
        mLikeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
        mLikeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
        mProgressView = findViewById(R.id.linlaHeaderProgress2);
        mCordovaWebViewContiner = (RelativeLayout) findViewById(R.id.SystemWebView_container);


        //if onClick facebook login button
        btnLoginToLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks only for the user_likes read permission. The login result comes back
                // through onActivityResult into callbackManager, whose success callback refreshes
                // the buttons.
                LoginManager.getInstance().logInWithReadPermissions(ChannelActivity.this, Arrays.asList("user_likes"));
            }
        });


        // The callback manager has to exist before any login result can arrive, since
        // onActivityResult forwards to it without a null check.
        initCallbackManager();
        refreshButtonsState();

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the page for its share data. webView is built by loadConfig later in this
                // method, but clicks can only be handled after onCreate returns, so it exists by
                // then.
                webView.loadUrl("javascript:getShareInfo()");
            }
        });


        // The three runnables are queued in this order and run only after onCreate returns, so
        // loadConfig and InitAD have already run. The logo callback inside setupColorRunnable may
        // finish after initActionBar, which lets it repaint the toolbar strip.
        mHandlerSetupColor.post(setupColorRunnable);
        mHandlerCardViewAnimate.post(CardViewAnimateRunnable);
        mHandlerChannelQuery.post(channelRunnable);
        loadConfig(savedInstanceState);
        InitAD();

    }


    /**
     * Builds the Cordova web view by hand: a host interface restored from saved state, preferences
     * and plugin entries parsed from the app's Cordova config, then an engine-backed web view that
     * loads the channel page and is added to the container.
     */
    protected void loadConfig(Bundle savedInstanceState) {
        CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(getActivity());
        if (savedInstanceState != null)
            cordovaInterface.restoreInstanceState(savedInstanceState);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        CordovaPreferences preferences = parser.getPreferences();
        // Intent extras are passed in as Cordova preferences as well, so the launch extras can
        // override config values.
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        parser.getLaunchUrl();
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        // A fixed view id lets the platform save and restore this view's state across recreation.
        webView.getView().setId(100);
        RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.getView().setLayoutParams(wvlp);

        // init runs only once per web view; calling it on an initialized view is skipped.
        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Lets the host interface finish setup with the plugin manager, including any restored
        // callback state, before the page loads.
        cordovaInterface.onCordovaInit(webView.getPluginManager());

        webView.loadUrl("file:///android_asset/www/cdetails.html?" + mLink);
        // The view is added after loading starts; it fills the container through the MATCH_PARENT
        // parameters set above.
        mCordovaWebViewContiner.addView(webView.getView());
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Dispatches on the action name. Every handled action reports "success" right after
        // forwarding, before any UI work that the target posts has run. Unknown names return false
        // so Cordova treats the action as not handled.
        boolean pluginExecuted = false;

        if (action.equals("progressBarShow")) {
            // Calls go to mInctence, the latest created instance, which is not necessarily this
            // plugin object.
            mInctence.progressBarShow();
            callbackContext.success("success");
            pluginExecuted = true;

        } else if (action.equals("progressBar")) {
            mInctence.progressBar();
            callbackContext.success("success");
            pluginExecuted = true;

        } else if (action.equals("scheduleListActivity")) {
            // Needs three string arguments (link, channel id, name). A missing index makes
            // args.getString throw JSONException out of execute.
            Log.i("MainAcPlug", args.getString(0));
            mInctence.scheduleListActivity(args.getString(0), args.getString(1), args.getString(2));
            callbackContext.success("success");
            pluginExecuted = true;

        } else if (action.equals("toastShow")) {
            Log.i("MainAcPlug", args.getString(0));
            // The argument is logged as a string but read as an int, so it may arrive as a number
            // or as a numeric string.
            mInctence.toastShow(args.getInt(0));
            callbackContext.success("success");
            pluginExecuted = true;

        } else if (action.equals("updateRateHeader")) {
            Log.i("MainAcPlug", args.getString(0));
            // Argument 0 is the user count and argument 1 the rate, matching updateRateHeader's
            // parameter order.
            mInctence.updateRateHeader(args.getString(0), args.getString(1));
            callbackContext.success("success");
            pluginExecuted = true;
        } else if (action.equals("addDeleteFav")) {
            Log.i("MainAcPlug", args.getString(0));
            mInctence.addDeleteFav(args.getString(0));
            callbackContext.success("success");
            pluginExecuted = true;
        } else if (action.equals("returnedShare")) {
            Log.i("MainAcPlug", args.getString(0));
            mInctence.returnedShare(args.getString(0));
            callbackContext.success("success");
            pluginExecuted = true;
        }
        return pluginExecuted;
    }

    /*Function to be called from JS*/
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

    /*Function to be called from JS*/
    public void progressBar() {
        // Visibility changes are posted to the UI thread because execute may be called on another
        // thread.
        this.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    /*Function to be called from JS*/
    public void progressBarShow() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);

            }
        });

    }

    /*Function to be called from JS*/
    public void progressBarPleaseWaitShow() {

        this.runOnUiThread(new Runnable() {
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /*Function to be called from JS*/
    public void toastShow(final int message) {
        ChannelActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only these two message codes show a toast; any other value is ignored silently.
                switch (message) {
                    case Common.LOGIN_BEFORE_USING_FEATURE:
                        Toast.makeText(ChannelActivity.this, getString(R.string.please_login_before_you_can_use_this_feature),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case Common.UNKNOWN_ERROR:
                        Toast.makeText(ChannelActivity.this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });


    }

    /*Function to be called from JS*/
    public void updateRateHeader(final String totalUser, final String channelRate) {
        ChannelActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With totalUser "12" and channelRate "4.5" the header reads the ratings label
                // followed by "4.5/5", and the sub-header reads the from-label, "12" and the users
                // label. The spinner is hidden once the numbers arrive.
                mHeaderTextViewRating.setText(getResources().getString(R.string.ratings) + " " + channelRate + "/5");
                mSubHeaderTextViewRating.setText(getResources().getString(R.string.ratings_from) + " " + totalUser + " "
                        + getResources().getString(R.string.ratings_users));
                mProgressBar.setVisibility(View.GONE);

            }
        });


    }

    /*Function to be called from JS*/
    public void addDeleteFav(final String processId) {

        // Set before the UI work runs, so a back press that comes before the database update still
        // returns RESULT_OK.
        favUpdateFlagForListActivity = "RequiredUpdate";
        ChannelActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // processId must be numeric or parseInt throws on the UI thread. Values other than
                // 1 and 0 change neither the icon nor the Fav row, but the counts below are still
                // recomputed.
                switch (Integer.parseInt(processId)) {
                    case 1:
                        mPlayAllText.setImageResource(R.drawable.ic_action_favorite_light);
                        mFavFlagText = "1";
                        // REPLACE INTO keeps one Fav row per CID, so repeated adds or removes
                        // overwrite State instead of adding rows.
                        mApp.getDBAccessHelper().getDatabase().execSQL("REPLACE INTO Fav (CID, State) VALUES (?, 1)", new Object[]{mID});
                        break;
                    case 0:
                        mPlayAllText.setImageResource(R.drawable.ic_action_favorite_light_outline);
                        mFavFlagText = null;
                        mApp.getDBAccessHelper().getDatabase().execSQL("REPLACE INTO Fav (CID, State) VALUES (?, 0)", new Object[]{mID});
                        break;
                }
                // The custom Package and Country tabs list groups by their stored favourite count,
                // so the channel's package and country are counted again as Database.sql counts them.
                mApp.getDBAccessHelper().getDatabase().execSQL("UPDATE Package SET NOMFavchannel = (SELECT count(*) FROM Channel C, Fav F"
                        + " WHERE C.CID = F.CID AND F.State != 0 AND C.Pid = Package.PID) WHERE PID = (SELECT Pid FROM Channel WHERE CID = ?)", new Object[]{mID});
                // Country gets the same recount. Only the country of this channel is rewritten: if
                // two channels of its country have Fav rows with nonzero State, its NOMFavchannel
                // becomes 2 whatever it held before.
                mApp.getDBAccessHelper().getDatabase().execSQL("UPDATE Country SET NOMFavchannel = (SELECT count(*) FROM Channel C, Fav F"
                        + " WHERE C.CID = F.CID AND F.State != 0 AND C.CountryID = Country.CountryID)"
                        + " WHERE CountryID = (SELECT CountryID FROM Channel WHERE CID = ?)", new Object[]{mID});
                // Both the spinner and the header progress view are hidden once the favourite is
                // stored.
                mProgressBar.setVisibility(View.GONE);
                mProgressView.setVisibility(View.GONE);


            }
        });


    }

    /*Function to be called from JS*/
    public void returnedShare(String info) {
        // Stores the page-supplied share text and frequencies in fields that invokeApplication
        // reads later, then opens the app chooser.
        Log.e("channel_ACTIVITY", info);

        // The argument must hold the share text and the frequencies separated by "@"; "abc@123"
        // gives mInfoText "abc" and mFreqs "123", and "abc@" gives an empty mFreqs. Any parts
        // after a second "@" are ignored.
        String[] share = info.split("@", -1);
        mInfoText = share[0];
        Log.e("channel_ACTIVITY", mInfoText);
        mFreqs = share[1];
        Log.e("channel_ACTIVITY", mFreqs);

        // execute may be called off the main thread, and the chooser dialog must be built on it.
        ChannelActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareDialog();
            }
        });

    }


    /**
     * Portrait layout for a toolbar drawn over the header. From KitKat on, the status bar height
     * is added as top padding, and mHeaderHight becomes the scroll distance after which the header
     * is covered by the toolbar and sticky header.
     */
    private void applyPadding() {
        // Calculate ActionBar height
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Reads the theme's action bar size; if the attribute does not resolve, the height stays 0
        // and only the other terms are subtracted.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data
                    , getResources().getDisplayMetrics());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat the toolbar strip is padded by the status bar height so its content sits
            // below the bar.
            int topPadding = Common.getStatusBarHeight(mContext);
            mToolbarPadding.setPadding(0, topPadding, 0, 0);
            // With a 300px banner, a 24px status bar, a 56px action bar and a 48px sticky header,
            // mHeaderHight is 300 - 24 - 56 - 48 = 172, so the toolbar becomes opaque after about
            // 172px of scroll.
            mHeaderHight = getResources().getDimensionPixelSize(R.dimen.banner_channel_height) - topPadding -
                    actionBarHeight - getResources().getDimensionPixelSize(R.dimen.sticky_header_height);
            Common.getNavigationBarHeight(mContext);
            if (scrollView != null) {
                scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), scrollView.getPaddingBottom());
                // The sticky header is pushed down by status bar plus action bar height so that
                // when it sticks it sits just under the toolbar.
                mStickyHeader.setPadding(mStickyHeader.getPaddingLeft(), topPadding + actionBarHeight,
                        mStickyHeader.getPaddingRight(), mStickyHeader.getPaddingBottom());


            }
        } else {
            // Before KitKat there is no status bar offset, so only the action bar and sticky
            // header heights are subtracted.
            mHeaderHight = getResources().getDimensionPixelSize(R.dimen.banner_channel_height) - actionBarHeight -
                    getResources().getDimensionPixelSize(R.dimen.sticky_header_height);
            if (scrollView != null) {
                scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), scrollView.getPaddingBottom());
                mStickyHeader.setPadding(mStickyHeader.getPaddingLeft(), actionBarHeight,
                        mStickyHeader.getPaddingRight(), mStickyHeader.getPaddingBottom());
            }
        }
    }

    /**
     * Landscape layout: only the status bar offset is applied, and mHeaderHight keeps its default
     * 0, which the scroll listener then passes as the header height.
     */
    private void applyPaddingLand() {

        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data
                    , getResources().getDisplayMetrics());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int topPadding = Common.getStatusBarHeight(mContext);
            // The status bar height is added to the existing top padding, so each call grows it
            // again.
            scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop() + topPadding, scrollView.getPaddingRight(), scrollView.getPaddingBottom());
            mStickyHeader.setPadding(mStickyHeader.getPaddingLeft(), topPadding, mStickyHeader.getPaddingRight(), mStickyHeader.getPaddingBottom());
        }
        else {
            mStickyHeader.setPadding(mStickyHeader.getPaddingLeft(), mStickyHeader.getPaddingTop(), mStickyHeader.getPaddingRight(), mStickyHeader.getPaddingBottom());
        }
    }
    /**
     * Creates the callback manager that onActivityResult feeds and registers the login callback on
     * the shared LoginManager; cancel and error leave the buttons as they are.
     */
    private void initCallbackManager() {
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful login now gives a current access token, so the login button is
                // hidden and the like view may be shown.
                refreshButtonsState();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException ex) {
            }
        });
    }

    /**
     * Logged out: shows the login button and hides the like view. Logged in: hides the login
     * button and shows the like view only when mSocialLinkText is non-empty.
     */
    private void refreshButtonsState() {
        if (!isLoggedIn()) {
            btnLoginToLike.setVisibility(View.VISIBLE);
            mLikeView.setVisibility(View.GONE);
        } else {
            btnLoginToLike.setVisibility(View.GONE);
            // With no social link, the like view keeps whatever visibility it had, as set in the
            // layout or by an earlier call.
            if (mSocialLinkText != null && !mSocialLinkText.isEmpty()) {
                mLikeView.setObjectIdAndType(mSocialLinkText, LikeView.ObjectType.OPEN_GRAPH);
                mLikeView.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }


    ImageView mHeaderImageLogo;



    /**
     * Ads load unless the TRIAL preference is stored as false, since the default is true. The
     * helper is created only here, so the lifecycle methods check it for null.
     */
    public void InitAD() {
        if ((mApp.getSharedPreferences().getBoolean("TRIAL", true))) {

            mAdViewHelper = new AdViewHelper(this, (LinearLayout) findViewById(R.id.linearParent), Common.CHANNEL_ACTIVITY);
            mAdViewHelper.refresh();
        }
    }

    /**
     * Stores the toolbar alpha, the title visibility, the update flag and the favourite flag for
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            outState.putInt("AlphRate", alphRate);
            // If initActionBar has not run yet, the title view is null and the exception is
            // swallowed. AlphRate is already saved by then, but RequiredUpdate and mFavFlagText
            // are not.
            outState.putInt("TitleVisibility", mActionBarTitleTextView.getVisibility());
            outState.putString("RequiredUpdate", favUpdateFlagForListActivity);
            outState.putString("mFavFlagText", mFavFlagText);
        } catch (NullPointerException e) {
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets up a transparent toolbar with a custom title view and a back arrow that acts like the
     * back key. The coloured strip behind it starts fully transparent, or at the restored alpha
     * after recreation.
     */
    public void initActionBar(Bundle savedInstanceState) {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        View v = LayoutInflater.from(this)
                .inflate(R.layout.title_action_bar_view, null);
        mActionBarTitleTextView = (TextView) v.findViewById(R.id.title);
        mActionBarTitleTextView.setText(mHeaderText);
        mActionBarTitleTextView.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Bold"));
        // The title stays hidden until the scroll listener reaches alpha 255 and the toolbar is
        // fully opaque.
        mActionBarTitleTextView.setVisibility(View.INVISIBLE);
        ((ImageButton) v.findViewById(R.id.search_image_button)).setVisibility(View.INVISIBLE);
        mActionBar.setCustomView(v);
        // Paints the strip with the current mColorDark, which may still be 0 here. The logo
        // callback repaints it later and fetches cd again.
        mToolbarPadding.setBackgroundColor(mColorDark);
        cd = mToolbarPadding.getBackground();

        if (savedInstanceState != null) {
            favUpdateFlagForListActivity = savedInstanceState.getString("RequiredUpdate");
            alphRate = savedInstanceState.getInt("AlphRate");
            cd.setAlpha(alphRate);
            // A saved value of 0 is View.VISIBLE, so a title that was showing before recreation is
            // shown again.
            if (savedInstanceState.getInt("TitleVisibility") == 0) {
                mActionBarTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mActionBarTitleTextView.setVisibility(View.INVISIBLE);
            }


        } else {
            cd.setAlpha(0);

        }

    }

    /**
     * Reports RESULT_OK to the caller if a favourite changed during this visit, otherwise result
     * code 10, before the normal back handling closes the screen.
     */
    @Override
    public void onBackPressed() {

        if (favUpdateFlagForListActivity != null) {
            setResult(RESULT_OK, null);

        } else {
            setResult(10, null);

        }
        super.onBackPressed();
        finish();
    }

    /**
     * Maps CHANNEL_ACTIVITY to SCHEDULE_ACTIVITY; any other fragment id gives -1.
     */
    private int getNewFragmentId() {
        int newId;
        switch (mFragmentId) {
            case Common.CHANNEL_ACTIVITY:
                newId = Common.SCHEDULE_ACTIVITY;
                break;
            default:
                newId = -1;
                break;
        }
        return newId;
    }


    /**
     * Any call marks the result for RESULT_OK. Only FAVORITES_PROCESS calls change the icon, with
     * INSERT showing the filled heart and DELETE the outline.
     */
    public void setUpdatesFromAsyncTasks(int processId, int userProcessID) {
        favUpdateFlagForListActivity = "RequiredUpdate";
        if (userProcessID == Common.FAVORITES_PROCESS) {
            switch (processId) {
                case Common.INSERT:
                    mPlayAllText.setImageResource(R.drawable.ic_action_favorite_light);
                    mFavFlagText = mID;
                    break;
                case Common.DELETE:
                    mPlayAllText.setImageResource(R.drawable.ic_action_favorite_light_outline);
                    mFavFlagText = null;
                    break;
            }
        }


    }


    private String mScheduleFlagText;

    @Override
    public void onResume() {
        super.onResume();
        // The ad helper exists only when InitAD created it, so each lifecycle call is guarded.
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
        // Fade animations are applied again when the screen leaves the foreground.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        if (mAdViewHelper != null) {
            mAdViewHelper.destroy();
        }
        // shutdown lets an already queued download and share start finish but rejects new tasks,
        // so shareDialog must not run after this.
        mShareExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * Forwards results first to the login callback manager, then to a waiting Cordova plugin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // The plugin that started an activity for a result, or was set as callback, gets it.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            // Restores the keepRunning value that startActivityForResult saved before it cleared
            // the flag.
            this.keepRunning = this.activityResultKeepRunning;
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    //Channel details animate
    private Runnable animateContent = new Runnable() {
        // Shows a fixed header image and, from API 21, reveals it as a circle growing from the
        // logo's centre to the larger of the header's width and height over 1500 ms.
        public void run() {
            mApp.getPicasso().load(R.drawable.technicolor_only).into(mHeaderImage);
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    View myView = findViewById(R.id.browser_sub_header_image_header);

                    // get the center for the clipping circle
                    View myView2 = (findViewById(R.id.browser_sub_header_image_logo));
                    // With the logo's left at 40 and right at 120, cx is 80; cy is found the same
                    // way from top and bottom.
                    int cx = (myView2.getLeft() + myView2.getRight()) / 2;
                    int cy = (myView2.getTop() + myView2.getBottom()) / 2;

                    // get the final radius for the clipping circle
                    int finalRadius = Math.max(myView.getWidth(), myView.getHeight());
                    // create and start the animator for this view
                    // (the start radius is zero)
                    Animator anim =
                            ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    // If the view is detached when the reveal starts, an IllegalStateException is
                    // thrown and caught below, and the image simply appears without the reveal.
                    anim.setDuration(1500);
                    anim.start();
                } catch (IllegalStateException e) {
                }
            }
        }
    };
    private Runnable ScheduleContent = new Runnable() {
        // For mID "15" and header "News" the link is "/channelschedule.html?id=15&name=News". It
        // is opened with the same keys that scheduleListActivity uses.
        public void run() {
            String link = "/channelschedule.html?id="+mID+"&name="+mHeaderText;
            Log.e("schedule_list_ACTIVITY", link);
            Bundle bundle = new Bundle();
            bundle.putInt("fragmentId", Common.SCHEDULE_ACTIVITY);
            bundle.putString("Link", link);
            bundle.putString("CID", mID);
            bundle.putString("headerText", mHeaderText);

            Intent intent = new Intent(mContext, ScheduleListViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };

    /**
     * Loads the logo and derives the theme colour from it. Success darkens the palette's vibrant
     * colour by 0.7; failure uses ColorPrimary. Either way the toolbar strip, text container,
     * landscape sticky header and floating button are coloured.
     */
    private Runnable setupColorRunnable = new Runnable() {
        public void run() {

            // An empty path skips the load entirely, leaving mColorDark at 0 and the views with
            // their layout colours.
            if (!mHeaderImagePath.isEmpty()) {
                mApp.getPicasso().load(mHeaderImagePath).transform(PicassoPaletteTransformer.instance()).placeholder(UIElementsHelper.getEmptyColorPatch(mContext)).into(mHeaderImageLogo, new com.squareup.picasso.Callback.EmptyCallback() {
                    @Override
                    public void onSuccess() {
                        // The drawable is assumed to be a BitmapDrawable once Picasso reports
                        // success, since the placeholder has been replaced by then.
                        Bitmap bitmap = ((BitmapDrawable) mHeaderImageLogo.getDrawable()).getBitmap();
                        Palette palette = PicassoPaletteTransformer.getPalette(bitmap);
                        mColorDark = Utils.darker(new ColorDrawable(palette.getVibrantColor(1)).getColor(), 0.7f);
                        Log.e("mColorDark", String.valueOf(mColorDark));
                        // A darkened result of 0 falls back to the theme's primary colour.
                        if (mColorDark == 0) {

                            mColorDark = mContext.getResources().getColor(R.color.ColorPrimary);

                        }
                        mToolbarPadding.setBackgroundColor(mColorDark);
                        cd = mToolbarPadding.getBackground();
                        // The new strip starts transparent even if a restored alpha was applied
                        // earlier; it becomes visible again at the next scroll move.
                        cd.setAlpha(0);
                        mColorLayout.setBackgroundColor(mColorDark);

                        if (mApp.isPhoneInLandscape() || mApp.isTabletInLandscape()) {
                            // In landscape the sticky header gets the solid colour directly, since
                            // it does not sit under a fading toolbar.
                            mStickyHeader.setBackgroundColor(mColorDark);
                        }


                        int colorBright = Utils.darker(new ColorDrawable(palette.getVibrantColor(1)).getColor(), 1.0f);
                        LayerDrawable mFABButtonShape = (LayerDrawable) mFABButton.getBackground();
                        // Only layer 1 of the button's layer background is tinted, with the
                        // vibrant colour passed through Utils.darker at factor 1.0.
                        mFABButtonShape.getDrawable(1).setColorFilter(colorBright, PorterDuff.Mode.SRC_ATOP);


                    }

                    @Override
                    public void onError() {
                        // On a failed load the same views are coloured from ColorPrimary instead
                        // of the palette.
                        mColorDark = mContext.getResources().getColor(R.color.ColorPrimary);
                        mToolbarPadding.setBackgroundColor(mColorDark);
                        cd = mToolbarPadding.getBackground();
                        cd.setAlpha(0);
                        mColorLayout.setBackgroundColor(mColorDark);

                        if (mApp.isPhoneInLandscape() || mApp.isTabletInLandscape()) {
                            mStickyHeader.setBackgroundColor(mColorDark);
                        }
                        int colorBright = Utils.darker(mColorDark, 1.0f);
                        LayerDrawable mFABButtonShape = (LayerDrawable) mFABButton.getBackground();
                        mFABButtonShape.getDrawable(1).setColorFilter(colorBright, PorterDuff.Mode.SRC_ATOP);

                    }
                });


            }

        }
    };
    private Runnable CardViewAnimateRunnable = new Runnable() {
        // Sets up the header controls: the floating button that opens the schedule, the toolbar,
        // the scroll listener that fades the toolbar in, the star icon and the header text. It
        // also sets the favourite button and the rating labels from the intent extras.
        public void run() {
            mFABButton.setFocusable(false);
            mFABButton.setFocusableInTouchMode(false);
            mFABButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The schedule screen opens 300 ms after the tap.
                    mHandler.postDelayed(ScheduleContent, 300);
                }
            });
            // initActionBar runs here rather than in onCreate, so the toolbar fields it sets exist
            // before the scroll listener below uses them.
            initActionBar(savedInstanceState);
            scrollView.setOnScrollViewListener(new StickyScrollView.OnScrollViewListener() {
                @Override
                public void onMoved(StickyScrollView scrollView) {
                    // Alpha is computed from mHeaderHight and the current scroll offset; only the
                    // exact value 255 shows the title.
                    alphRate = Utils.getAlphaForActionBar(mHeaderHight, scrollView.getScrollY());
                    if (alphRate == 255) {
                        mActionBarTitleTextView.setVisibility(View.VISIBLE);
                    } else {
                        mActionBarTitleTextView.setVisibility(View.INVISIBLE);
                    }
                    cd.setAlpha(alphRate);
                }
            });
            TextView mLeftFABButton = (TextView) findViewById(R.id.star_view);
            // Styles the star view's FontAwesome star as white on yellow at normal size.
            new Iconics.IconicsBuilder().ctx(mContext)
                    .style(new ForegroundColorSpan(Color.WHITE), new BackgroundColorSpan(Color.YELLOW),
                            new RelativeSizeSpan(1.0f))
                    .styleFor(FontAwesome.Icon.faw_star).on(mLeftFABButton).build();
            CircularImageView leftIcon = (CircularImageView) findViewById(R.id.listViewLeftIcon);
            leftIcon.setBorderWidth(0);
            leftIcon.setImageResource(R.color.white_transparent);
            mHeaderTextView.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Bold"));
            mHeaderTextView.setText(mHeaderText);
            mPlayAllText.setFocusable(false);
            mPlayAllText.setFocusableInTouchMode(false);
            mPlayAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click only asks the page to add (1) or remove (0) the favourite. The
                    // icon and database change when the addDeleteFav action comes back.
                    if (mFavFlagText != null && mFavFlagText.equals("1")) {


                        webView.loadUrl("javascript:onAddDelFavClick(0,'"+mID+"')");



                    } else {
                        webView.loadUrl("javascript:onAddDelFavClick(1,'"+mID+"')");

                    }


                }
            });


            mHeaderTextViewRating.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
            mSubHeaderTextViewRating.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
            // A missing rate, or the literal string "null", shows "-/5" and 0 users. A rate of
            // "3.8" from 25 users shows "3.8/5" and "25".
            if (mHeaderSubText != null && !mHeaderSubText.equals("null")) {

                mHeaderTextViewRating.setText(getResources().getString(R.string.ratings) + " " + mHeaderSubText + "/5");
                mSubHeaderTextViewRating.setText(getResources().getString(R.string.ratings_from) + " " + mHeaderSubTextTotalUser + " "
                        + getResources().getString(R.string.ratings_users));
            } else {

                mHeaderTextViewRating.setText(getResources().getString(R.string.ratings) + " -/5");
                mSubHeaderTextViewRating.setText(getResources().getString(R.string.ratings_from) + " 0 "
                        + getResources().getString(R.string.ratings_users));

            }

        }
    };
    private Runnable channelRunnable = new Runnable() {
        public void run() {

            // The reveal is posted with a 1 ms delay rather than run in place, so it runs in a
            // later message.
            mHandler.postDelayed(animateContent, 1);
            // Restore the favourite flag after a configuration change
            if (savedInstanceState != null) {
                // The favourite flag restored here replaces the one from the intent, so a change
                // made before recreation is kept.
                mFavFlagText = savedInstanceState.getString("mFavFlagText");

            }


            if (mFavFlagText == null || !mFavFlagText.equals("1")) {

                mPlayAllText.setImageResource(R.drawable.ic_action_favorite_light_outline);
            } else {


                mPlayAllText.setImageResource(R.drawable.ic_action_favorite_light);
            }
            // Only "1" shows the schedule button. INVISIBLE keeps its space in the layout.
            if (mScheduleFlagText.equals("1")) {
                mFABButton.setVisibility(View.VISIBLE);
            } else {
                mFABButton.setVisibility(View.INVISIBLE);
            }
            // The subscription badge shows only for "1" and otherwise takes no space.
            if (mSubscriptionText.equals("1")) {
                channelSubscribtionState.setVisibility(View.VISIBLE);
            } else {
                channelSubscribtionState.setVisibility(View.GONE);
            }
            // A StateFlag of "1" hides the checked-state icon and its spacer; null or any other
            // value shows both.
            if (mStateFlag != null && mStateFlag.equals("1")) {
                mCheckedState.setVisibility(View.GONE);
                mSpeceBetweenTitle.setVisibility(View.GONE);
            } else {
                mCheckedState.setVisibility(View.VISIBLE);
                mSpeceBetweenTitle.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Queues the logo download on mShareExecutor first, then lists installed plain-text share
     * targets whose activity or package name matches the accepted prefixes. It shows a chooser
     * when more than one matches, opens the single match directly, and does nothing when none
     * matches.
     */
    public void shareDialog() {

        //Get image File
        mShareExecutor.execute(GetShowPhotoRunnable);
        final List<String> packages = new ArrayList<>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final List<String> resInfosNew = new ArrayList<>();
        // Flag 0 returns every activity that accepts a plain-text ACTION_SEND.
        List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                // Matching is by substring on lower-cased names, except for one exact activity
                // name. Every activity that passes is added, so one app can appear several times.
                if ((resInfo.activityInfo.name.equals("com.twitter.android.composer.ComposerActivity"))
                        || resInfo.activityInfo.name.toLowerCase().contains("com.facebook")
                        || resInfo.activityInfo.packageName.toLowerCase().contains("com.instagram")
                        || resInfo.activityInfo.name.toLowerCase().contains("com.instagram")
                        || resInfo.activityInfo.packageName.toLowerCase().contains("android.gm")
                        || resInfo.activityInfo.name.toLowerCase().contains("android.gm")
                        || resInfo.activityInfo.packageName.toLowerCase().contains("com.whatsapp")
                        || resInfo.activityInfo.name.toLowerCase().contains("com.whatsapp")) {
                    // packages and resInfosNew grow together, so the same index gives an
                    // activity's package and its class name.
                    packages.add(resInfo.activityInfo.packageName);
                    resInfosNew.add(resInfo.activityInfo.name);
                }


            }
        }
        // The chooser's item position indexes both lists, so the adapter must list packages in the
        // same order.
        if (packages.size() > 1) {
            final ChooserArrayAdapter adapter = new ChooserArrayAdapter(mContext,
                    android.R.layout.select_dialog_item, android.R.id.text1, packages);
            new AlertDialog.Builder(this).setTitle("Share offer with...")
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            invokeApplication(packages.get(item), resInfosNew.get(item));

                        }
                    }).show();
        } else if (packages.size() == 1) {
            invokeApplication(packages.get(0), resInfosNew.get(0));
        }

    }

    /**
     * Builds the share text and sends it in one of three ways: a link share through the SDK
     * dialog, an image plus text to the com.whatsapp package, or a plain-text send to the chosen
     * component for every other package.
     */
    private void invokeApplication(String packageName, String resInfos) {
        // With mInfoText "abc" and mFreqs "123" the description is "abc", a dashed separator line,
        // the frequency label with a colon, and "123".
        String descrption = mInfoText + "\n --------------\n" + getResources().getString(R.string.channel_Frequency)
                + ":\n" + mFreqs;
        if (packageName.contains("com.facebook") || packageName.contains("com.facebook.katana")) {

            // If the SDK cannot show link content, nothing is shared and only the click is logged.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(mHeaderText)
                        .setContentDescription(descrption)
                        .setContentUrl(Uri.parse("http://listings.example"))
                        .setImageUrl(Uri.parse("http://listings.example/data/Logo/" + mID + ".png"))
                        .build();
                shareDialog.show(linkContent);
            }
            Log.i("Facebook", "Click");
        } else if (packageName.contains("com.whatsapp")) {

            final Intent i = new Intent();
            i.setComponent(new ComponentName(packageName, resInfos));
            String imageURL;
            // When online, this is the share provider's content URI of the file GetShowPhotoRunnable
            // writes; when offline, a bundled placeholder drawable.
            if (mApp.isDeviceOnline()) {
                // Points at the same cache file GetShowPhotoRunnable writes, named after the
                // header text, exposed through the app's ".share" file provider authority.
                File imageDIR = new File(mApp.getDiskCacheDir(mContext, "share").getPath(), mHeaderText + ".jpg");
                imageURL = FileProvider.getUriForFile(mContext, getPackageName() + ".share", imageDIR).toString();
            } else {
                imageURL = "android.resource://" + getPackageName() + "/drawable/image_placeholder";
            }
            Log.i("shareShow", imageURL);
            Uri imageUri = Uri.parse(imageURL);
            i.setAction(Intent.ACTION_SEND);
            i.setType("image/jpeg");
            i.putExtra(Intent.EXTRA_TEXT, mHeaderText + "\n" + descrption + "\n --------------\n" + getResources().getString(R.string.shared_by));
            i.putExtra(Intent.EXTRA_STREAM, imageUri);
            i.setPackage(packageName);
            // The receiving app needs read permission on the provider URI to open the image.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Started once the download queued before it has written the file.
            mShareExecutor.execute(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // This runs on mShareExecutor after the queued download has ended,
                            // then hops to the UI thread to start the share.
                            startActivity(i);
                        }
                    });
                }
            });
        } else {
            // Every other target gets the description and a shared-by line as text, with the
            // channel name as subject.
            Log.i("other", "Click");
            Intent i = new Intent();
            i.setComponent(new ComponentName(packageName, resInfos));
            i.setAction(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, descrption + "\n --------------\n" + getResources().getString(R.string.shared_by));
            i.putExtra(Intent.EXTRA_SUBJECT, mHeaderText + "\n");
            i.setPackage(packageName);
            startActivity(i);
        }
    }


    // Runs the share image download, then the image share that waits for it, in turn.
    private final ExecutorService mShareExecutor = Executors.newSingleThreadExecutor();
    /**
     * When online, downloads the channel's logo into memory and writes it to the share cache file
     * named after the header text. Any IOException falls back to tryAgain. Offline it does
     * nothing, and invokeApplication uses a bundled image instead.
     */
    Runnable GetShowPhotoRunnable = new Runnable() {
        public void run() {
            if (mApp.isDeviceOnline()) {
                try {


                    // The file name depends only on the header text, so channels with the same
                    // name share one cache file.
                    File imageFile = new File(mApp.getDiskCacheDir(mContext, "share").getPath(), mHeaderText + ".jpg");
                    mApp.getDiskCacheDir(mContext, "share").mkdirs();
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }
                    URL url = new URL("http://listings.example/data/Logo/" + mID + ".png");
                    ByteArrayOutputStream bis = new ByteArrayOutputStream();

                    InputStream is1 = url.openStream();
                    byte[] bytebuff = new byte[4096];
                    int n;
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 4096 bytes is appended to the buffer.
                    while ((n = is1.read(bytebuff)) > 0) {
                        bis.write(bytebuff, 0, n);
                    }
                    Log.i("image size", String.valueOf(bytebuff.length));
                    is1.close();
                    // Opening the output stream truncates the file, so an older image is replaced
                    // only once the whole download is in memory.
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    bis.writeTo(fos);
                    fos.close();
                    bis.close();
                } catch (IOException e) {
                    // Runs on the share executor thread, so the placeholder download also ends
                    // before the queued share start runs.
                    tryAgain();
                }
            }
        }
    };

    /**
     * Writes a fixed placeholder image from the same server into the same cache file. A second
     * failure is only logged.
     */
    private void tryAgain() {
        try {
            File imageFile = new File(mApp.getDiskCacheDir(mContext, "share").getPath(), mHeaderText + ".jpg");
            mApp.getDiskCacheDir(mContext, "share").mkdirs();
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }

            URL url = new URL("http://listings.example/data/Logo/helper/image_placeholder.png");
            ByteArrayOutputStream bis = new ByteArrayOutputStream();

            InputStream is1 = url.openStream();
            byte[] bytebuff = new byte[4096];
            int n;
            while ((n = is1.read(bytebuff)) > 0) {
                bis.write(bytebuff, 0, n);
            }

            is1.close();
            FileOutputStream fos = new FileOutputStream(imageFile);
            bis.writeTo(fos);
            fos.close();
            bis.close();
        } catch (IOException e) {
            Log.e("shareShow", e.getMessage());
        }

    }

    @Override
    public Object onMessage(String s, Object o) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        // Plugins use this pool for background work; the same pool is returned on every call.
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin cordovaPlugin, int i, String s) {

    }

    @Override
    public void requestPermissions(org.apache.cordova.CordovaPlugin cordovaPlugin, int i, String[] strings) {

    }

    @Override
    public boolean hasPermission(String s) {
        return false;
    }

    @Override
    public void setActivityResultCallback(org.apache.cordova.CordovaPlugin cordovaPlugin) {
        // Lets a plugin receive the next result without starting the activity through this
        // interface.
        this.activityResultCallback = cordovaPlugin;
    }

    @Override
    public Activity getActivity() {
        // This object serves as the Android activity that Cordova and its plugins use.
        return this;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // The plugin is recorded before the activity starts, so onActivityResult can route the
        // result back to it.
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }
}
