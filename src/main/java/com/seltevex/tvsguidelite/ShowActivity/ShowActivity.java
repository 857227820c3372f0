/*
 * Shows the details of one TV show: onCreate splits a "Link" extra into show ID, channel ID, name
 * and image path, fills a header with the image, a palette-tinted text band and the name, and
 * loads a Cordova details page given the same link. The page calls back through execute to show or
 * hide a progress view and to return share text. returnedShare parses that text into channel name,
 * date and start time, then shareDialog offers the matching installed share clients. Scrolling
 * fades the toolbar strip and title through alphRate. The notification button queues an add or
 * delete task whose result arrives in setUpdatesFromAsyncTasks, and onBackPressed reports whether
 * anything changed.
 */
package com.seltevex.tvsguidelite.ShowActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mikepenz.iconics.view.IconicsTextView;
import com.seltevex.tvsguidelite.AsyncTasks.AsyncAddDeleteNotificationTask;
import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Dialogs.ChooserArrayAdapter;
import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.ImageTransformers.CropSquareTransformation;
import com.seltevex.tvsguidelite.ImageTransformers.PicassoPaletteTransformer;
import com.seltevex.tvsguidelite.ListViewFragment.Utils;
import com.seltevex.tvsguidelite.MyViews.StickyScrollView;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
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

public class ShowActivity extends CordovaPlugin implements CordovaInterface
{


    /**
     * Custom title inflated in initActionBar; the scroll listener shows it only while alphRate is
     * at full 255, so it must exist before any scroll event.
     */
    TextView mActionBarTitleTextView;
    private ActionBar mActionBar;
    private TextView mHeaderTextView;
    private ImageView mHeaderImage;
    private ScrollView mScrollView;
    private ImageButton mPlayAllText;
    private Toolbar toolbar;
    private ImageButton mFABButton;

    /**
     * Taken from the fourth Link pair; it feeds the square logo, the full header image, the share
     * link image and the photo download, each guarded by an isEmpty check or the online check.
     */
    private String mHeaderImagePath;
    private int mFragmentId;

    private String mShowName;
    private String mShowInfo;
    private String mShowDate;
    private String mEndDate;
    private String mStartTime;
    private String mEndTime;
    private String mShowState;
    /**
     * Non-null means a notification exists for this show: the button listener then deletes by mID,
     * otherwise it inserts. setUpdatesFromAsyncTasks sets it to mID after an insert and clears it
     * after a delete, so each click flips the next action.
     */
    private String mMyNotif;

    private Context mContext;
    private Common mApp;

    private RelativeLayout mHeaderLayout;
    RatingBar mHeaderRatingBarView;
    /**
     * Alpha from 0 to 255 applied to paddingBackground; saved in onSaveInstanceState and restored
     * in initActionBar so the fade survives recreation.
     */
    int alphRate = 0;
    private String mCID;
    private String mCLogo;
    private LinearLayout mColorLayout;
    private LinearLayout mToolbarPadding;
    Drawable paddingBackground;
    int actionBarHeight = 0;
    int topPadding;
    /**
     * Scroll distance over which the toolbar fades in, set by applyPadding from the banner height
     * minus the bars above it.
     */
    int mHeaderHight;
    private String mShowCAT;
    private String mCName;
    private String mID;
    private String mNState;
    private Handler mHandler;
    private String mLink;
    private int mColorDark;
    private FrameLayout mDrawerParentLayout;
    private RelativeLayout mCurrentQueueDrawerLayout;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout mNavDrawerLayout;

    IconicsTextView mShareButton;
    /**
     * Stays null until any notification task reports back; once set, onBackPressed returns
     * RESULT_OK instead of 10 so the caller knows to refresh.
     */
    String NotificationUpdateFlagForScheduleListActivity;
    AdViewHelper mAdViewHelper;

    ImageView mHeaderImageLogo;
    /**
     * Set in onCreate; execute routes every action through this reference rather than through
     * this, so the work lands on the instance whose onCreate found the views.
     */
    public static ShowActivity mInctence;

    // AsyncTask instances
    AsyncAddDeleteNotificationTask mAsyncAddDeleteNotificationTask;

    ShareDialog shareDialog;

    View mProgressView;

    private CordovaWebView webView;
    private static final int SCALE_DELAY = 30;
    RelativeLayout mCordovaWebViewContiner;
    /**
     * Handed to Cordova plugins through getThreadPool for work they run off the UI thread.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();


    /**
     * Order matters: the theme is set before super.onCreate and the layout, the Link is parsed
     * before initActionBar and the header text read mShowName, and loadConfig runs after the
     * container view is found because it adds the web view to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The application context is cast to Common, so the app's Application class must be Common
        // or this cast throws.
        mContext = getApplicationContext();
        // Common (Util)
        mApp = (Common)mContext;
        mHandler = new Handler();
        setTheme(R.style.AppThemeLightActionBarC);
        super.onCreate(savedInstanceState);

        // IntiView
        setContentView(R.layout.activity_show_details);
        mInctence = this;
        // getExtras() must not be null here; fragmentId is only stored.
        mFragmentId = getIntent().getExtras().getInt("fragmentId");
        mLink = getIntent().getExtras().getString("Link");

        if(mLink != null)
        {
            // Link is expected as four "key=value" pairs joined by "&", in the order id, channel
            // id, show name, image path, each value URI-encoded. Only the text after the first "="
            // of each pair is kept, decoded, so "a=1&b=2&c=Salt%20%26%20Pepper&d=p" gives mID "1",
            // mCID "2", mShowName "Salt & Pepper" and path "p".
            // Fewer than four pairs, or a pair with no "=", throws here.
            String[] strParams = mLink.split("&");
            mID = Uri.decode(strParams[0].split("=", 2)[1]);
            mCID = Uri.decode(strParams[1].split("=", 2)[1]);
            mShowName = Uri.decode(strParams[2].split("=", 2)[1]);
            mHeaderImagePath = Uri.decode(strParams[3].split("=", 2)[1]);
            // The channel logo URL is built from the channel ID and later stored as CLogo in the
            // notification record.
            mCLogo = "http://showlist.example/data/Logo/" + mCID + ".png";

        }
        mHeaderImageLogo = (ImageView) findViewById(R.id.browser_sub_header_image_logo);

        mHeaderLayout = (RelativeLayout)findViewById(R.id.browser_sub_header_layout);
        mHeaderImage = (ImageView)findViewById(R.id.browser_sub_header_image_header);
        mHeaderTextView = (TextView)findViewById(R.id.browser_sub_header_text);
        mPlayAllText = (ImageButton) findViewById(R.id.browser_sub_play_all);
        mColorLayout = (LinearLayout)findViewById(R.id.listViewTextContainer);
        mToolbarPadding =(LinearLayout) findViewById(R.id.toolbar_layout_padding);
        mShareButton = (IconicsTextView)findViewById(R.id.gridViewOverflowButton);
        mProgressView = findViewById(R.id.linlaHeaderProgress2);
        mCordovaWebViewContiner = (RelativeLayout) findViewById(R.id.SystemWebView_container);

        // Must run before the scroll listener can fire, since that listener scales alpha over
        // mHeaderHight.
        applyPadding();
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The share flow continues only when the page calls back with the returnedShare
                // action, which fills mCName, mShowDate and mStartTime before the chooser opens.
                webView.loadUrl("javascript:getShareInfo()");

            }
        });
        // Needs mShowName from the Link parse above, and sets paddingBackground, which the scroll
        // listener below writes to.
        initActionBar(savedInstanceState);
        // FB Share dialog
        shareDialog = new ShareDialog(this);
        StickyScrollView scrollView = (StickyScrollView) findViewById(R.id.sticky_scroll_view);
        scrollView.setOnScrollViewListener(new StickyScrollView.OnScrollViewListener() {
            @Override
            public void onMoved(StickyScrollView v) {

                // Change Background alpha
                alphRate = Utils.getAlphaForActionBar(mHeaderHight, v.getScrollY());

                if (alphRate == 255)
                    mActionBarTitleTextView.setVisibility(View.VISIBLE);
                else
                    mActionBarTitleTextView.setVisibility(View.INVISIBLE);
                paddingBackground.setAlpha(alphRate);


            }
        });

        // TypeFaces
        mHeaderTextView.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        mHeaderTextView.setText(mShowName);
        mHeaderTextView.setSelected(true);
        // Loading Content
        // Add following the delay,When page transition is complete.
        // Show
        mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // An empty path skips both image loads; the square-cropped logo loads at once while the
        // full header image waits for animateContent.
        if (!mHeaderImagePath.isEmpty()) {

            mApp.getPicasso()
                    .load(mHeaderImagePath)
                    .transform(new CropSquareTransformation())
                    .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                    .into(mHeaderImageLogo);
        }
        // Only the header image load is delayed by 300 ms; the web page and ads below start at
        // once.
        mHandler.postDelayed(animateContent, 300);
        loadConfig(savedInstanceState);
        InitAD();

    }


    /**
     * Builds the Cordova web view by hand: wraps this activity in CordovaInterfaceImpl, restores
     * its state, reads preferences and plugin entries from the parsed config, overlays the intent
     * extras as preferences, creates the engine, initialises it once, then loads the details page
     * and adds it to the container.
     */
    protected void loadConfig(Bundle savedInstanceState) {

        CordovaInterfaceImpl _cordovaInterface = new CordovaInterfaceImpl(getActivity());

        if (savedInstanceState != null) {
                _cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());

        CordovaPreferences _preferences = parser.getPreferences();
        _preferences.setPreferencesBundle(getActivity().getIntent().getExtras());

        parser.getLaunchUrl();
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), _preferences));
        // Gives the engine's view a fixed ID so it has one inside the container.
        webView.getView().setId(100);

        RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.getView().setLayoutParams(wvlp);

        if (!webView.isInitialized()) {
            webView.init(_cordovaInterface, pluginEntries, _preferences);
        }
        // Called after init so the plugin manager it receives already holds the configured
        // plugins.
        _cordovaInterface.onCordovaInit(webView.getPluginManager());

        // The raw Link becomes the page's query string, so the page sees the same four pairs that
        // onCreate parsed.
        webView.loadUrl("file:///android_asset/www/sdetails.html?"+mLink);

        mCordovaWebViewContiner.addView(webView.getView());

    }

    /**
     * Handles three actions from the page; each replies "success" as soon as its UI work is
     * posted, without waiting for the view change. Any other action leaves handled false and sends
     * no callback. For returnedShare, a missing first argument makes args.getString throw
     * JSONException.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean handled = false;

        if (action.equals("progressBarShow"))
        {
            handled = true;

            mInctence.progressBarShow();
            callbackContext.success("success");
        }
        else if (action.equals("progressBar"))
        {
            handled = true;

            mInctence.progressBar();
            callbackContext.success("success");
        }
        else if (action.equals("returnedShare"))
        {
            handled = true;
            mInctence.returnedShare(args.getString(0));
            callbackContext.success("success");
        }
        return handled;
    }


    /**
     * Opens ChannelActivity with the channel fragment ID and passes the given link through
     * unchanged as its "Link" extra.
     */
    public void channelActivity(String Link)
    {


        Log.e("Channel_DETAIL_ACTIVITY", Link);

        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.CHANNEL_ACTIVITY);
        bundle.putString("Link", Link);

        Intent intent = null;
        intent = new Intent(mContext,ChannelActivity.class );
        intent.putExtras(bundle);
        startActivity(intent);

    }



    /**
     * Expects the channel name, an "@", then a date and start time separated by a space before any
     * "<br>". For "Chan@d1 t1<br>rest": mCName is "Chan", the part after "@" is cut at "<br>" to
     * "d1 t1", then split on spaces to mShowDate "d1" and mStartTime "t1". A missing "@" or space
     * throws ArrayIndexOutOfBoundsException.
     */
    public void returnedShare(String info)
    {


        Log.e("Show_ACTIVITY", info);
        String[] strParams = info.split("@");
        mCName = strParams[0];
        Log.e("Show_ACTIVITY", mCName);

        strParams = strParams[1].split("<br>");
        strParams = strParams[0].split(" ");
        mShowDate = strParams[0];

        Log.e("Show_ACTIVITY", mShowDate);
        mStartTime = strParams[1];
        Log.e("Show_ACTIVITY", mStartTime);
        // execute is not run on the UI thread, and shareDialog shows dialogs.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                shareDialog();
            }
        });
    }

    /**
     * Posted to the UI thread because views may only be changed there, whichever thread execute
     * runs on.
     */
    public void progressBarShow()
    {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }
    public void progressBar()
    {


        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                mProgressView.setVisibility(View.GONE);
            }
        });

    }

    // onClick FAB BUTTON
    View.OnClickListener fabClickListener = new View.OnClickListener() {
        // A null mShowState blocks the toggle with a toast. Otherwise a new task is built each
        // click, because an AsyncTask can run only once, and is started through a handler post;
        // its outcome returns through setUpdatesFromAsyncTasks.
        @Override
        public void onClick(View view) {

            // Check the click
            if (mShowState != null) {
                if (mMyNotif != null) {
                    // Notification is active! Deactivate it.

                    // Init Async task
                    mAsyncAddDeleteNotificationTask = new AsyncAddDeleteNotificationTask(ShowActivity.this, mContext, Common.DELETE, mID, null);

                }
                else {
                    // Notification is NOT active! Activate it.

                    // Get RecordValues
                    ContentValues records = new ContentValues();
                    // The insert record copies every show field the activity holds, keyed by the
                    // column names the task writes; fields never filled stay null in the record.
                    records.put("ScheduleID", mID);
                    records.put("ShowDate", mShowDate);
                    records.put("StartTime", mStartTime);
                    records.put("EndDate", mEndDate);
                    records.put("EndTime", mEndTime);
                    records.put("ShowName", mShowName);
                    records.put("ShowInfo", mShowInfo);
                    records.put("ShowPhoto", mHeaderImagePath);
                    records.put("ShowCAT", mShowCAT);
                    records.put("NState", Common.STATE_NOTIFICATION_COMING);
                    records.put("CID", mCID);
                    records.put("CName", mCName);
                    records.put("CLogo", mCLogo);

                    // Init Async task
                    mAsyncAddDeleteNotificationTask = new AsyncAddDeleteNotificationTask(ShowActivity.this, mContext
                            ,Common.INSERT, null, records);
                }

                // mHandler was created on the UI thread in onCreate, so the task's execute runs
                // there.
                mHandler.post(AsyncAddDeleteFavoritesTaskRunnable);
            }
            else
                Toast.makeText(mContext, R.string.disallow_add_ended_show_to_notification, Toast.LENGTH_SHORT).show();
        }
    };
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    // [Inner_Class] Runnable
    private Runnable animateContent = new Runnable() {
        // Loads the full header through the palette transformer; on success it reads the bitmap
        // back from the view, takes the vibrant color (1 when the palette has none), darkens it by
        // 0.7 through Utils and paints the text band; on error the band turns translucent gray.
        @Override
        public void run() {
          if (!mHeaderImagePath.isEmpty())
          {
                    mApp.getPicasso()
                            .load(mHeaderImagePath)
                            .transform(PicassoPaletteTransformer.instance())
                            .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                            .into(mHeaderImage, new com.squareup.picasso.Callback.EmptyCallback()
                            {
                                @Override
                                public void onSuccess()
                                {

                                    // Relies on the drawable Picasso placed being a
                                    // BitmapDrawable; any other drawable type would throw here.
                                    Bitmap bitmap = ((BitmapDrawable) mHeaderImage.getDrawable()).getBitmap();
                                    Palette mPalette = PicassoPaletteTransformer.getPalette(bitmap);
                                    int vibrantColor = mPalette.getVibrantColor(1);
                                    ColorDrawable color = new ColorDrawable(vibrantColor);
                                    int darkerColor = Utils.darkerAlpha(color.getColor(), 0.7f);
                                    mColorLayout.setBackgroundColor(darkerColor);
                                }

                                @Override
                                public void onError()
                                {

                                    mColorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.trans_gray_color));
                                }
                            });

          }
        }
    };


    // Runs the pending add/delete notification task
    private Runnable AsyncAddDeleteFavoritesTaskRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs whichever task the button listener built last.
            mAsyncAddDeleteNotificationTask.execute();
        }
    };
    // Runs the share image download, then the image share that waits for it, in turn.
    private final ExecutorService mShareExecutor = Executors.newSingleThreadExecutor();
    // Downloads the show photo used for sharing
    Runnable GetShowPhotoRunnable = new Runnable() {
        @Override
        public void run() {

            // When offline nothing is downloaded, matching invokeApplication, which then attaches
            // a bundled drawable instead of the cache file.
            if (mApp.isDeviceOnline())
                saveImage(mHeaderImagePath);
        }
    };
    //----------------------------------------------------------------------------------------------
    public void InitAD() {

        // Ads load only when the TRIAL preference is true, which is also the default when unset;
        // otherwise mAdViewHelper stays null, which the lifecycle methods check.
        if (mApp.getSharedPreferences().getBoolean("TRIAL", true)) {
            mAdViewHelper = new AdViewHelper(this, (LinearLayout) findViewById(R.id.linearParent), Common.SHOW_DETAILS_ACTIVITY);
            mAdViewHelper.refresh();
        }

    }

    /**
     * Resolves the action bar height from the theme, leaving 0 if the attribute is missing. On API
     * 19 and above the strip gets status-bar top padding, and that height is also taken off the
     * fade distance. With a 600 px banner, 75 px status bar and 168 px action bar, mHeaderHight is
     * 600 - 75 - 168 = 357; below API 19 it is 600 - 168 = 432.
     */
    private void applyPadding() {
        TypedValue tv = new TypedValue();
        if (ShowActivity.this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // KitKat and above
        if (Build.VERSION.SDK_INT >= 19) {

            topPadding = Common.getStatusBarHeight(mContext);
            mToolbarPadding.setPadding(0, topPadding, 0, 0);
            mHeaderHight =getResources().getDimensionPixelSize(R.dimen.banner_channel_height) - topPadding - actionBarHeight;
        }
        else
            mHeaderHight = getResources().getDimensionPixelSize(R.dimen.banner_channel_height) - actionBarHeight;

    }


    /**
     * Keeps the fade alpha and title visibility so initActionBar can restore them after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putInt("AlphRate", alphRate);
        outState.putInt("TitleVisibility", mActionBarTitleTextView.getVisibility());
        super.onSaveInstanceState(outState);
    }
    /**
     * Makes the transparent toolbar the support action bar with a custom title view that starts
     * hidden. paddingBackground ends up as the padding strip's background, which must be non-null;
     * its alpha is restored from saved state or starts at 0.
     */
    public void initActionBar(Bundle savedInstanceState) {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundColor(this.getResources().getColor(R.color.transparent));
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

        // Inner Elements
        View v = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        mActionBarTitleTextView = (TextView) v.findViewById(R.id.title);
        mActionBarTitleTextView.setText(mShowName);
        mActionBarTitleTextView.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        mActionBarTitleTextView.setVisibility(View.INVISIBLE);
        mActionBar.setCustomView(v);
        paddingBackground = toolbar.getBackground();
        paddingBackground = mToolbarPadding.getBackground();
        if (savedInstanceState != null) {
            alphRate = savedInstanceState.getInt("AlphRate");
            paddingBackground.setAlpha(alphRate);
            if (savedInstanceState.getInt("TitleVisibility") == View.VISIBLE)
                mActionBarTitleTextView.setVisibility(View.VISIBLE);
            else
                mActionBarTitleTextView.setVisibility(View.INVISIBLE);
        } else
            paddingBackground.setAlpha(0);

    }

    /**
     * Reports RESULT_OK when any notification task has run, otherwise result code 10, before
     * handing back navigation.
     */
    @Override
    public void onBackPressed() {
        // Check Is required to Update this Show
        if (NotificationUpdateFlagForScheduleListActivity != null)
            setResult(Activity.RESULT_OK, null);
        else
            setResult(10, null);

        super.onBackPressed();

        finish();
    }

    /**
     * Any processId marks the show as changed, even one that matches no case. INSERT swaps in the
     * alarm-on icon and records mID; DELETE swaps in the add icon and clears mMyNotif.
     */
    public void setUpdatesFromAsyncTasks(int processId, int viewID) {

        // Mark this show as requiring an update
        NotificationUpdateFlagForScheduleListActivity = "RequiredUpdate";

        // Update the UI view
        switch (processId)
        {
            case Common.INSERT:

                mFABButton.setImageResource(R.drawable.ic_action_alarm_on_light);
                mMyNotif = mID;
                Toast.makeText(mContext, R.string.Successfully_Add_Notification, Toast.LENGTH_LONG).show();
                break;
            case Common.DELETE:

                mFABButton.setImageResource(R.drawable.ic_action_alarm_add_light);
                mMyNotif = null;
                Toast.makeText(mContext, R.string.Successfully_Delete_Notification, Toast.LENGTH_LONG).show();

                break;
            default:
                break;
        }
    }

    // Share dialog
    public void shareDialog() {
        // The show photo downloads on its own thread while the chooser is built. The WhatsApp
        // share is started on the same thread after it.
        mShareExecutor.execute(GetShowPhotoRunnable);
        // packages and resInfosNew are filled in step, so one index picks both the package and its
        // activity; a package with several matching activities appears once for each.
        final List<String> packages = new ArrayList<String>();

        // Set up share intent
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final List<String> resInfosNew = new ArrayList<String>();


        // Collects the supported share clients installed on the device
        List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        // Only activities answering a plain-text ACTION_SEND are queried, then kept when their
        // activity or package name contains one of the listed names. With none kept, no chooser
        // opens, though the photo download queued above still runs.
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {
                // Get Packages names
                String packageName = resInfo.activityInfo.packageName;

                // Get Select package
                if (resInfo.activityInfo.name.equals("com.twitter.android.composer.ComposerActivity")
                        || resInfo.activityInfo.name.toLowerCase().contains("com.facebook")
                        || resInfo.activityInfo.packageName.toLowerCase().contains("com.instagram")
                        || resInfo.activityInfo.name.toLowerCase().contains("com.instagram")
                        || resInfo.activityInfo.packageName.toLowerCase().contains("android.gm")
                        || resInfo.activityInfo.name.toLowerCase().contains("android.gm")
                        || resInfo.activityInfo.packageName.toLowerCase().contains("com.whatsapp")
                        || resInfo.activityInfo.name.toLowerCase().contains("com.whatsapp")) {
                    packages.add(resInfo.activityInfo.packageName);
                    resInfosNew.add(resInfo.activityInfo.name);

                }
            }
        }
        // There are two or more Clients!
        if (packages.size() > 1) {
            // Custom Chooser Dialog
            final ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext, android.R.layout.select_dialog_item, android.R.id.text1, packages);

            AlertDialog.Builder builder = new AlertDialog.Builder(this)        // Dialog Settings
                    .setTitle("Share offer with...") // specify the title of the dialog
                    .setAdapter(adapter, new DialogInterface.OnClickListener() // dialog items
                    {
                        public void onClick(DialogInterface dialog, int item)
                        {
                            // Share using the chosen client
                            invokeApplication(packages.get(item), resInfosNew.get(item));


                        }

                    });
            // Create and show the dialog
            AlertDialog dialog = builder.show();
        }
        // There is only one Client installed! Send or Shared the offer using that Client.
        else if (packages.size() == 1) {
            invokeApplication(packages.get(0), resInfosNew.get(0));
        }

    }

    /**
     * datetext joins the localized "on" string, channel name, start time, "GMT" and date; with
     * "on", "Chan", "t1" and "d1" it is "on Chan\nt1GMT - d1". Facebook packages get an SDK link
     * share, packages containing the image client's name get a JPEG share sent to the exact
     * activity, and all others get plain text with the show name as subject.
     */
    private void invokeApplication(String packageName, String resolveInfo) {
        String datetext;
        datetext = getResources().getString(R.string.on) + " " + mCName + "\n" + mStartTime + "GMT"
                + " - " + mShowDate;
        if (packageName.contains("com.facebook") || packageName.contains("com.facebook.katana")) {

            // Draw Dialog
            if (ShareDialog.canShow(ShareLinkContent.class))
            {


                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(mShowName)
                        .setContentDescription(datetext)
                        .setContentUrl(Uri.parse("http://showlist.example"))
                        .setImageUrl(Uri.parse(mHeaderImagePath))
                        .build();
                shareDialog.show(linkContent);
            }
            Log.i("Facebook", "Click");

        }
        else if (packageName.contains("com.whatsapp")) {
            final Intent share = new Intent();
            share.setComponent(new ComponentName(packageName, resolveInfo));
            String imageURL;
            // The attachment is the share provider's content URI of the cache file that saveImage
            // writes, named from mID. When offline, a bundled drawable resource URI is used instead.
            if (mApp.isDeviceOnline())
                imageURL = FileProvider.getUriForFile(mContext, getPackageName() + ".share", new File(mApp.getDiskCacheDir(this.mContext, "share").getPath(), mID+".jpg")).toString();
            else
                imageURL = "android.resource://" + getPackageName() + "/drawable/image_placeholder";
            Log.i("shareShow", imageURL);
            Uri imageUri = Uri.parse(imageURL);
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_TEXT, mShowName + "\n" + datetext + "\n" + getResources().getString(R.string.shared_by));
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.setPackage(packageName);
            // Lets the receiving app read the content URI served under the package's ".share"
            // authority.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Started once the download queued before it has written the file.
            mShareExecutor.execute(new Runnable() {
                public void run() {
                    // startActivity is posted back to the UI thread from the executor's worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            startActivity(share);
                        }
                    });
                }
            });
        } else {
            Intent share = new Intent();
            share.setComponent(new ComponentName(packageName, resolveInfo));
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, datetext + "\n" + getResources().getString(R.string.shared_by));
            share.putExtra(Intent.EXTRA_SUBJECT, mShowName + "\n");
            share.setPackage(packageName);

            startActivity(share);
        }
    }

    /**
     * Runs on mShareExecutor and writes the image to "<mID>.jpg" in the share cache folder,
     * buffering the whole download in memory first. Any IOException, including a malformed URL,
     * falls back to tryAgain, which writes a placeholder image to the same file.
     */
    public void saveImage(String s) {
        try {
            URL url = null;
            File imageFile = new File(mApp.getDiskCacheDir(this.mContext, "share").getPath(), mID+".jpg");
            // The folder is created before createNewFile, which throws if the parent directory is
            // missing.
            mApp.getDiskCacheDir(this.mContext, "share").mkdirs();
            // have the object build the directory structure, if needed.
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }

            url = new URL(s);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            InputStream inputStream = url.openStream();   // Throws IOException
            int bufferSize = 4096;
            byte[] temporary = new byte[bufferSize];
            int bytesRead;
            // read returns -1 at end of stream, which ends the loop.
            while ((bytesRead = inputStream.read(temporary)) > 0) {
                buffer.write(temporary, 0, bytesRead);
            }

            inputStream.close();
            FileOutputStream fos = new FileOutputStream(imageFile);
            buffer.writeTo(fos);
            fos.close();
            buffer.close();
        } catch (IOException e) {
            tryAgain();
        }
    }

    /**
     * Repeats the download with a fixed placeholder image into the same cache file; a failure here
     * is only logged, so the share then goes ahead with whatever the file holds.
     */
    private void tryAgain() {
        try {
            URL url = null;
            File imageFile = new File(mApp.getDiskCacheDir(this.mContext, "share").getPath(), mID+".jpg");
            mApp.getDiskCacheDir(this.mContext, "share").mkdirs();
            // have the object build the directory structure, if needed.
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }

            url = new URL("http://showlist.example/data/Logo/helper/image_placeholder.png");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            InputStream inputStream = url.openStream();   // Throws IOException
            int bufferSize = 4096;
            byte[] temporary = new byte[bufferSize];
            int bytesRead;
            while ((bytesRead = inputStream.read(temporary)) > 0) {
                buffer.write(temporary, 0, bytesRead);
            }

            inputStream.close();
            FileOutputStream fos = new FileOutputStream(imageFile);
            buffer.writeTo(fos);
            fos.close();
            buffer.close();
        } catch (IOException e) {
            Log.e("shareShow", e.getMessage());
        }
    }

    /**
     * Ad helper calls follow the activity lifecycle only when InitAD created one.
     */
    @Override
    public void onResume() {
        super.onResume();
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
    }

    /**
     * shutdown lets already queued downloads and share starts finish but rejects new ones.
     */
    @Override
    protected void onDestroy() {
        if (mAdViewHelper != null) {
            mAdViewHelper.destroy();
        }
        mShareExecutor.shutdown();
        super.onDestroy();
    }

    /* CordovaInterface */
    protected CordovaPlugin activityResultCallback = null;
    /**
     * Saved into activityResultKeepRunning by startActivityForResult and put back when the result
     * arrives.
     */
    protected boolean keepRunning = true;
    protected boolean activityResultKeepRunning;
    /**
     * Passes no messages on; null means none is handled here.
     */
    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * Cordova plugins submit background work to this shared cached pool.
     */
    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String srcPermission) {

    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }

    /**
     * Answers false for every permission, and the request methods above do nothing.
     */
    @Override
    public boolean hasPermission(String srcPermission) {
        return false;
    }

    /**
     * Only stores the plugin; onActivityResult forwards to it.
     */
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

        this.activityResultCallback = plugin;

    }

    /**
     * loadConfig and the UI-thread posts go through this to reach the activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Remembers the calling plugin and current keepRunning, then turns keepRunning off whenever a
     * plugin is waiting for the result.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

        this.activityResultCallback = command;
        this.activityResultKeepRunning = keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * keepRunning is restored only when a callback plugin exists; a result with no callback leaves
     * it as it was.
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
