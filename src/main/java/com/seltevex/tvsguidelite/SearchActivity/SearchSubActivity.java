/*
 * Shows a search sub-list screen whose content is a Cordova web page, and lets that page drive
 * native UI through plugin actions. onCreate reads the launch extras, binds the views, makes the
 * toolbar transparent and queues the header image load. It then calls loadConfig, which builds the
 * web view and loads subsearch.html with the passed link as its query string. The page calls back
 * through execute, which routes each action through the static mInctence set in onCreate. The
 * class also implements CordovaInterface by handing plugins a thread pool and forwarding activity
 * results to the plugin that asked for them.
 */
package com.seltevex.tvsguidelite.SearchActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.ImageTransformers.PicassoPaletteTransformer;
import com.seltevex.tvsguidelite.ListViewFragment.Utils;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowActivity;
import com.seltevex.tvsguidelite.Utils.Common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SearchSubActivity extends CordovaPlugin implements CordovaInterface {

    /**
     * Assigned in onCreate; execute forwards every recognised action through it, so an action
     * arriving before onCreate has run would hit a null reference.
     */
    public static SearchSubActivity mInctence;
    String tableQ = "";
    private StickyListHeadersListView mListView;
    /**
     * Set by applyPadding to the banner height minus the action bar height and, on KitKat and
     * later, minus the status bar height.
     */
    int mHeaderHight;
    private HashMap<Integer, String> mDBColumnsMap;
    private int mFragmentId;
    private ImageView mHeaderImage;
    private ImageView mHeaderLogo;

    TextView mHeaderTextViewRating;


    private String mShowName;
    private String mHeaderImagePath;
    private String mQuerySelection;
    private Cursor mCursor;
    private String mShowInfo;
    private String mShowCAT;
    public LinearLayout mColorLayout;


    int alphRate = 0;
    private static final String IMAGE_CACHE_DIR = "thumbsChannel";
    private Context mContext;
    private Common mApp;

    private static final String TAG = "SearchSubActivity";
    private RelativeLayout mDrawerParentLayout;
    private Drawable mToolbarBackground;
    private View headerView;

    private Handler mHandler;

    DrawerLayout mDrawerLayout;

    String mLink;
    private ActionBar mActionBar;
    TextView mActionBarViewTitle;
    View mActionBarView;

    public LinearLayout mToolbarContainer;

    private CordovaWebView webView;

    Toolbar toolbar;
    private SearchSubActivity mActivity;

    View mProgressView;


    RelativeLayout mCordovaWebViewContiner;

    AdViewHelper mAdViewHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context, application object and handler are set up first, so everything after
        // super.onCreate can use them; the cast needs the application class to be Common or it
        // throws ClassCastException.
        mContext = this.getApplicationContext();
        mActivity = this;
        mApp = (Common) mContext;
        mHandler = new Handler();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sub_search);

        // Published here so plugin calls coming into execute reach this screen's views.
        mInctence = this;

        mListView = (StickyListHeadersListView) findViewById(R.id.browser_sub_list_view);
        mDrawerParentLayout = (RelativeLayout) findViewById(R.id.browser_sub_drawer_parent);

        mToolbarContainer = (LinearLayout) findViewById(R.id.header);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.browser_sub_drawer_root);

        mProgressView = findViewById(R.id.linlaHeaderProgress2);

        mCordovaWebViewContiner = (RelativeLayout) findViewById(R.id.SystemWebView_container);


        // Must run after mToolbarContainer is found above, because it pads that view.
        applyPadding();


        // getExtras() is dereferenced directly, so the screen needs to be launched with extras;
        // Link is later appended to the web page URL and headerImagePath drives the header image.
        mFragmentId = getIntent().getExtras().getInt("fragmentId");
        mLink = getIntent().getExtras().getString("Link");
        mShowName = getIntent().getExtras().getString("ShowName");
        mHeaderImagePath = getIntent().getExtras().getString("headerImagePath");
        mHeaderImage = (ImageView) findViewById(R.id.browser_sub_header_image_header);
        mHeaderLogo = (ImageView) findViewById(R.id.browser_sub_header_image_logo);
        mHeaderTextViewRating = (TextView) findViewById(R.id.browser_sub_header_rating_text);
        mColorLayout = (LinearLayout) findViewById(R.id.listViewTextContainer);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // With a transparent toolbar and a container background at alpha 0 (below), the header
        // image shows through behind the navigation icon.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));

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

        // The custom title view is installed but kept invisible; the visible name is the one shown
        // in mHeaderTextViewRating.
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        mActionBarViewTitle = (TextView) mActionBarView.findViewById(R.id.title);
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        mActionBarViewTitle.setVisibility(View.INVISIBLE);
        getSupportActionBar().setCustomView(mActionBarView);

        mToolbarBackground = mToolbarContainer.getBackground();
        mToolbarBackground.setAlpha(0);


        mHeaderTextViewRating.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));

        mHeaderTextViewRating.setText(mShowName);


        // Posting defers the Picasso load until onCreate has returned and the main queue reaches
        // it; loadConfig below still runs synchronously first.
        mHandler.post(animateContent);
        loadConfig(savedInstanceState);
    }

    protected void loadConfig(Bundle savedInstanceState) {

        CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(getActivity());
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());

        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());

        // The launch URL's return value is discarded; the page loaded is the fixed subsearch.html
        // set below.
        parser.getLaunchUrl();
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));

        webView.getView().setId(100);

        //Set the layout params for the WebView
        RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.getView().setLayoutParams(wvlp);

        // The guard stops an already initialised view from being initialised a second time.
        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Called after init, so the interface gets the web view's plugin manager for routing
        // results and permissions.
        cordovaInterface.onCordovaInit(webView.getPluginManager());

        webView.loadUrl("file:///android_asset/www/subsearch.html?"+mLink);


        // The view is attached after loading has begun; it fills the container through the
        // MATCH_PARENT params set above.
        mCordovaWebViewContiner.addView(webView.getView());
    }


    /**
     * Dispatches JavaScript plugin calls by action name. Each match calls the static instance,
     * replies "success" and returns true, while an unknown action returns false. showActivity
     * reads args[0] as a link string. toastShow logs args[0] as a string and then reads it as an
     * int, so a non-numeric value throws JSONException before any toast appears.
     */
    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        if (action.equals("progressBarShow")) {
            mInctence.progressBarShow();
            callbackContext.success( "success");


            return true;
        }if (action.equals("progressBar")) {
            mInctence.progressBar();
            callbackContext.success( "success");


            return true;
        }else  if (action.equals("showActivity")) {
            Log.i("MainAcPlug", args.getString(0));
            mInctence.showActivity(args.getString(0));
            callbackContext.success( "success");


            return true;
        }else  if (action.equals("toastShow")) {
            Log.i("MainAcPlug", args.getString(0));
            mInctence.toastShow(args.getInt(0));
            callbackContext.success( "success");


            return true;
        }

        return false;
    }

    @JavascriptInterface
    public void showActivity(String Link) {

        Log.e("SHOW_DETAILS_ACTIVITY", Link);

        //we pass the bundle to the new instance ofthe show details activity
        final Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.SHOW_DETAILS_ACTIVITY);

        bundle.putString("Link",
                Link);

        Intent intent = new Intent(mContext, ShowActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @JavascriptInterface
    public void progressBar() {

        mActivity.runOnUiThread(new Runnable() {
            @Override public void run() {

                mProgressView.setVisibility(View.GONE);
            }
        });

    }

    @JavascriptInterface
    public void progressBarShow() {

        mActivity.runOnUiThread(new Runnable() {
            @Override public void run() {

                mProgressView.setVisibility(View.VISIBLE);
            }
        });

    }

    @JavascriptInterface
    public void toastShow(final int message) {

        mActivity.runOnUiThread(new Runnable() {
            @Override public void run() {

                switch (message) {

                    case Common.LOGIN_BEFORE_USING_FEATURE:
                        Toast.makeText(mActivity, mActivity.getString(R
                                .string.please_login_before_you_can_use_this_feature), Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case Common.ERROR_ENDED_SHOW:
                        Toast.makeText(mActivity, mActivity.getString(R
                                .string.disallow_add_ended_show_to_notification), Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        });

    }




    /**
     * Resolves the theme's action bar height, which stays 0 if the attribute is missing. For
     * example, with a 200px banner, a 24px status bar and a 56px action bar, KitKat and later give
     * 200 - 24 - 56 = 120, and older versions give 144.
     */
    private void applyPadding() {
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int topPadding = Common.getStatusBarHeight(mContext);
            mToolbarContainer.setPadding(0, topPadding, 0, 0);

            mHeaderHight = getResources().getDimensionPixelSize(R.dimen
                    .banner_browser_sub_list_height) - topPadding - actionBarHeight;
        } else {
            mHeaderHight = getResources().getDimensionPixelSize(R.dimen
                    .banner_browser_sub_list_height) - actionBarHeight;
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }


    /**
     * Loads the header image with a palette transform and a colour-patch placeholder. It is
     * skipped when the path is empty, and a null path would throw on isEmpty.
     */
    private Runnable animateContent = new Runnable() {
        @Override
        public void run() {


            if (!mHeaderImagePath.isEmpty()) {
                mApp.getPicasso().load(mHeaderImagePath).transform(PicassoPaletteTransformer.instance()).placeholder(UIElementsHelper.getEmptyColorPatch(mContext)).into(mHeaderLogo,
                        new com.squareup.picasso.Callback.EmptyCallback() {
                            @Override
                            public void onSuccess() {
                                // Assumes Picasso set a BitmapDrawable on success, so the bitmap
                                // can be fed to the palette.
                                Bitmap bitmap = ((BitmapDrawable) mHeaderLogo.getDrawable()).getBitmap();
                                Palette palette = PicassoPaletteTransformer.getPalette(bitmap);

                                // 1 is the fallback colour used when the palette has no vibrant
                                // swatch.
                                ColorDrawable colorDrawable = new ColorDrawable(palette.getVibrantColor(1));
                                int colorFromBitmap = colorDrawable.getColor();

                                int statusDarker = Utils.darker(colorFromBitmap, 0.5f);

                                // A darkened result of 0 (transparent black) leaves both
                                // backgrounds untouched; otherwise the text container gets the 0.5
                                // darkening and the header image the 0.7 one.
                                if (statusDarker != 0) {
                                    mColorLayout.setBackgroundColor(statusDarker);
                                    mHeaderImage.setBackgroundColor(Utils.darker(new ColorDrawable(palette.getVibrantColor(1)).getColor(), 0.7f));
                                }

                            }

                            @Override
                            public void onError() {
                                // On failure the placeholder colour patch replaces the logo, so no
                                // palette colours are applied.
                                mHeaderLogo.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
                            }
                        });


            }
        }
    };

    /**
     * Builds ShowActivity's bundle from tags stored on the clicked row view, keyed by string
     * resource ids; a missing tag is stored as null. MyNotif and ShowState are put explicitly as
     * null, and the launch uses a fade transition.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {

            //we pass the bundle to the new instance ofthe show details activity
            final Bundle bundle = new Bundle();

            bundle.putInt("fragmentId", Common.SHOW_DETAILS_ACTIVITY);


            bundle.putString("ScheduleID", (String) v.getTag(R
                    .string.ScheduleID));
            bundle.putString("ShowDate", (String) v.getTag(R
                    .string.ShowDate));
            bundle.putString("StartTime", (String) v.getTag(R
                    .string.StartTime));
            bundle.putString("EndDate", (String) v.getTag(R
                    .string.EndDate));
            bundle.putString("EndTime", (String) v.getTag(R
                    .string.EndTime));


            bundle.putString("ShowName", (String) v.getTag(R
                    .string.ShowName));


            bundle.putString("ShowInfo", (String) v.getTag(R
                    .string.ShowInfo));
            bundle.putString("headerImagePath", (String) v.getTag(R.string.ShowPhoto));
            bundle.putString("ShowCAT", (String) v.getTag(R.string.ShowCAT));



            bundle.putString("CID",(String) v.getTag(R.string.ChannelID));

            bundle.putString("CName", (String) v.getTag(R.string.field_1));
            // The channel logo travels as raw bytes taken from the row tag.
            bundle.putByteArray("CLogo",(byte[]) v.getTag(R.string.field_2));


            bundle.putString("MyNotif", null);
            bundle.putString("ShowState", null);


            Intent intent = new Intent(mContext, ShowActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }
    };



    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Called when the activity is finishing.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();


    }

    @Override
    public Object onMessage(String id, Object data) {

        return null;
    }
    /**
     * A cached pool that creates threads on demand and reuses idle ones; Cordova plugins get it
     * through getThreadPool for background work.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }


    @Override
    public boolean hasPermission(String permission) {
        // Reports every permission as not granted, and the two request methods above do nothing.
        return false;
    }


    /**
     * Holds the keepRunning value saved when a plugin starts an activity for a result; it is
     * restored when the result comes back.
     */
    protected boolean activityResultKeepRunning;


    protected boolean keepRunning = true;

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // Sets the plugin that onActivityResult will forward the next result to.
        activityResultCallback = plugin;
    }


    @Override
    public Activity getActivity() {

        // Lets the Cordova setup in loadConfig use this object wherever it needs an Activity.
        return this;
    }

    protected CordovaPlugin activityResultCallback = null;

    /**
     * Records the requesting plugin and saves keepRunning; when a plugin is given, keepRunning is
     * cleared until the result returns.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

        activityResultCallback = command;
        activityResultKeepRunning = keepRunning;

        // If multitasking turned on, then disable it for activities launched with startActivityForResult
        if (command != null) {
            keepRunning = false;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The plugin that started an activity for a result, or was set as callback, gets it.
        CordovaPlugin callback = this.activityResultCallback;
        // The callback is not cleared after delivery, so later results go to the same plugin until
        // another one is set.
        if (callback != null) {
            this.keepRunning = this.activityResultKeepRunning;
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Maps both satellite channel screens to CHANNEL_ACTIVITY; any other id gives -1.
     */
    private int getNewFragmentId() {
        int fragmentId = -1;
        switch (mFragmentId) {
            case Common.NILESAT_SATELLITE_CHANNEL_ACTIVITY:
            case Common.ARABSAT_SATELLITE_CHANNEL_ACTIVITY:
                fragmentId = Common.CHANNEL_ACTIVITY;
                break;
        }
        return fragmentId;
    }

    /**
     * Formats the current instant as a two-digit day, a two-digit month and a four-digit year,
     * separated by dots. It uses UTC with English digits, so near midnight the result can differ
     * from the local date.
     */
    private String getCurrentalyDateTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String convertedDate = dateFormat.format(cal.getTime());
        return convertedDate;
    }
}
