/*
 * Hosts a Cordova web view that shows the bundled show-by-time page, framed by a toolbar with a
 * custom title, and answers calls the page makes through execute. onCreate sets up the theme,
 * views and padding, then loadConfig builds the web view and attaches it to the container, and
 * InitAD adds ads only in trial mode. Incoming plugin actions go through the static mInctence, so
 * they reach the most recently created instance, toggle the progress view, show toasts or open
 * ShowByTimeHourActivity. The class also acts as its own CordovaInterface, handing out a shared
 * thread pool and routing activity results back to the requesting plugin.
 */
package com.seltevex.tvsguidelite.ScheduleListViewActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * Acts both as the plugin the page calls and as the CordovaInterface passed to the web view, so
 * one object receives page actions and also hosts the view that sends them.
 */
public class ShowByTimeActivity extends CordovaPlugin implements CordovaInterface{

    private Handler mHandler;
    /**
     * Set in onCreate and used by execute; if no instance has been created yet, any action execute
     * handles would hit a null reference.
     */
    public static ShowByTimeActivity mInctence;
    private Context mContext;
    private Common mApp;


    public String mHeaderText;
    public LinearLayout mToolbarContainer;
    RelativeLayout mCordovaWebViewContiner;
    View mProgressView;
    String mLink;
    Toolbar toolbar;

    private ActionBar mActionBar;

    AdViewHelper mAdViewHelper;
    TextView mActionBarViewTitle;


    /**
     * Plugin waiting for an activity result; startActivityForResult and setActivityResultCallback
     * set it and onActivityResult reads it.
     */
    protected CordovaPlugin activityResultCallback = null;
    /**
     * Saved copy of keepRunning, restored once the pending result arrives.
     */
    protected boolean activityResultKeepRunning;

    private CordovaWebView webView;
    // Flag indicates if the app is in background or foreground
    protected boolean keepRunning = true;

    /**
     * Cached pool handed to plugins through getThreadPool, so they can run long work off the main
     * thread.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();


    private Handler mHandlerForUpdateListView = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mContext = this.getApplicationContext();
        mApp = (Common) mContext;
        mHandler = new Handler();

        // The theme is applied before super.onCreate so that it is in effect when the layout is
        // inflated.
        setTheme(R.style.AppTheme1);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule_sub_list);

        mInctence = this;


        mHeaderText = "Show By Time";
        mLink = "/showbytime.html";

        mProgressView = findViewById(R.id.linlaHeaderProgress2);

        mCordovaWebViewContiner = (RelativeLayout) findViewById(R.id.SystemWebView_container);

        mToolbarContainer = (LinearLayout) this.findViewById(R.id.header);
        // Runs after mCordovaWebViewContiner is looked up, because applyPadding pads that
        // container too and skips it if it is still null.
        this.applyPadding();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");//titel is apply to custom title of action bar
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The title is drawn by this inflated view, not the toolbar, which is why the toolbar
        // title is blanked and the built-in title display is turned off.
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        mActionBarViewTitle = ((TextView) mActionBarView.findViewById(R.id.title));
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        getSupportActionBar().setCustomView(mActionBarView);
        mActionBarViewTitle.setText(mHeaderText);

        // Must run after the container is found, since loadConfig adds the web view into it.
        loadConfig(savedInstanceState);

        InitAD();

    }

    private void applyPadding() {
        // Only from API 19 on is the layout padded, so content sits below the status bar. With a
        // 24px status bar and a 56px action bar, the toolbar gets 24px of top padding and the web
        // view container gets 80px.
        if (Build.VERSION.SDK_INT >= 19) {
            int topPadding = 0;
            topPadding = Common.getStatusBarHeight(mContext);
            mToolbarContainer.setPadding(0, topPadding, 0, 0);

            TypedValue tv = new TypedValue();
            int actionBarHeight = 0;
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }

            Common.getNavigationBarHeight(mContext);

            if (mCordovaWebViewContiner != null) {
                mCordovaWebViewContiner.setPadding(mCordovaWebViewContiner.getPaddingLeft(), topPadding + actionBarHeight,
                        mCordovaWebViewContiner.getPaddingRight(), mCordovaWebViewContiner.getPaddingBottom());
            }


        }
    }

    protected void loadConfig(Bundle savedInstanceState) {
        CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this.getActivity());
        if (savedInstanceState != null) {
            // Restores Cordova state saved before recreation so that a pending plugin callback can
            // be resumed.
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this.getActivity());
        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(this.getActivity().getIntent().getExtras());
        String launchUrl = parser.getLaunchUrl();
        ArrayList<PluginEntry > pluginEntries = parser.getPluginEntries();
        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this.getActivity(), preferences));

        webView.getView().setId(100);

        //Set Webview to Full Size
        RelativeLayout.LayoutParams wvlp;
        // Makes the web view fill its RelativeLayout container, whose top padding keeps it clear
        // of the toolbar.
        wvlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.getView().setLayoutParams(wvlp);

        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Tells the interface the plugin manager exists, which lets it deliver any restored
        // activity result.
        cordovaInterface.onCordovaInit(webView.getPluginManager());

        webView.loadUrl("file:///android_asset/www"+mLink);

        mCordovaWebViewContiner.addView(webView.getView());

    }

    /**
     * Dispatches on the action name and answers "success" for the four known actions; returning
     * false for any other name tells Cordova the action was not handled. A missing or wrongly
     * typed argument throws JSONException.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("progressBarShow")) {
            mInctence.progressBarShow();
            callbackContext.success("success");
        } else if (action.equals("progressBar")) {
            mInctence.progressBar();
            callbackContext.success("success");
        } else if (action.equals("showByTimeHourActivity")) {
            Log.i("MainAcPlug", args.getString(0));
            // Arguments arrive as link, start time and date, in that order.
            mInctence.showByTimeHourActivity(args.getString(0), args.getString(1), args.getString(2));
            callbackContext.success("success");
        } else if (action.equals("toastShow")) {
            Log.i("MainAcPlug", args.getString(0));
            mInctence.toastShow(args.getInt(0));
            callbackContext.success("success");
        } else {
            return false;
        }
        return true;
    }
    /**
     * Opens ShowByTimeHourActivity with fragment id 17, passing the link, date and start time
     * under the keys that activity reads.
     */
    public void showByTimeHourActivity(String Link, String time, String date) {
        Log.e("SHOW_DETAILS_ACTIVITY", Link);
        Bundle args = new Bundle();

        args.putInt("fragmentId", 17);// here is fragment id want to load initally after launch activity~ sub activity

        args.putString("Link", Link);
        args.putString("ShowDate", date);
        args.putString("StartTime", time);

        Intent startShowByTimeHourActivity = new Intent(mContext, ShowByTimeHourActivity.class);
        startShowByTimeHourActivity.putExtras(args);
        startActivity(startShowByTimeHourActivity);
    }

    public void progressBar() {
        // Views may only be changed on the main thread, and execute can be called from another
        // thread, so the change is posted there.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
            }
        });


    }

    public void progressBarShow() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });

    }

    public void toastShow(final int message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Codes other than these two constants show no toast.
                switch (message){
                    case Common.LOGIN_BEFORE_USING_FEATURE:
                        Toast.makeText(ShowByTimeActivity.this, getString(R.string.please_login_before_you_can_use_this_feature), Toast.LENGTH_SHORT).show();
                        break;
                    case Common.ERROR_ENDED_SHOW:
                        Toast.makeText(ShowByTimeActivity.this, getString(R.string.disallow_add_ended_show_to_notification), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

    }

    /**
     * Picks the no-action-bar style by the app's current theme value: 0 selects
     * AppThemeNoActionBar, any other value the light variant.
     */
    private void setTheme(){
        if (mApp.getCurrentTheme() == 0) {
            setTheme(R.style.AppThemeNoActionBar);
        } else {
            setTheme(R.style.AppThemeLightNoActionBar);
        }
    }


    /**
     * Opens ShowByTimeHourActivity with fragment id 18, taking the channel, date and start time
     * from tags on the clicked row view. A missing tag gives null, and a tag that is not a String
     * throws ClassCastException.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            Bundle args = new Bundle();
            args.putInt("fragmentId", 18);// here is fragment id want to load initally after launch activity~ sub activity

            args.putString("CID", (String) view.getTag(R.string.ChannelID));
            args.putString("ShowDate", (String) view.getTag(R.string.ShowDate));
            args.putString("StartTime", (String) view.getTag(R.string.StartTime));

            Intent startShowByTimeInforActivity = new Intent(mContext, ShowByTimeHourActivity.class);
            startShowByTimeInforActivity.putExtras(args);
            startActivity(startShowByTimeInforActivity);

            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }
    };

    // Return the current date formatted in the UTC timezone.
    private String getCurrentalyDateTime() {
        Calendar currentalyDateTime;
        currentalyDateTime = Calendar.getInstance();

        // Because the format uses UTC, the result can differ from the local date near midnight; a
        // device at UTC+7 at 03:00 local time gets the previous day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String convertedDate = dateFormat.format(currentalyDateTime.getTime());

        return convertedDate;
    }

    /**
     * Formats in the device's default time zone, unlike getCurrentalyDateTime. Calendar carries
     * overflow across months, so adding 1 to a month's last day gives the first of the next;
     * negative days go backwards.
     */
    public static String addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        return df.format(cal.getTime());
    }

    /**
     * Returns null when target does not match dd.MM.yyyy; callers must handle that.
     */
    public Date getdate(String target) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        Date today = new Date();
        Date convertedDate = null;
        try {
            convertedDate = dateFormat.parse(target);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Ads are created only while the "TRIAL" preference is true, and a missing preference counts
     * as true. Otherwise mAdViewHelper stays null, which is why the lifecycle methods check it.
     */
    public void InitAD() {
        if (mApp.getSharedPreferences().getBoolean("TRIAL", true)) {
            mAdViewHelper = new AdViewHelper(this, (LinearLayout) findViewById(R.id.linearParent), Common.SHOW_BY_TIME_ACTIVITY);
            mAdViewHelper.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdViewHelper != null) {
            mAdViewHelper.resume();
        }

    }

    @Override
    protected void onPause() {
        // The ad view is paused before super.onPause so that it stops together with the screen.
        if (mAdViewHelper != null) {
            mAdViewHelper.pause();
        }
        super.onPause();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Ad resources are released before the activity is torn down.
        if (mAdViewHelper != null) {
            mAdViewHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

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
        return false;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Keeps the requesting plugin as the result target and saves keepRunning before clearing it,
     * so background running is off while another activity is expected to return a result.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        //Start activity
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Restores keepRunning from the saved copy before handing the result to the plugin that asked
     * for it; without a stored callback the result goes no further than super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The plugin that started an activity for a result, or was set as callback, gets it.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            this.keepRunning = this.activityResultKeepRunning;
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
