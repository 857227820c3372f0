/*
 * Hosts a local web page listing the shows that start at one time in an embedded Cordova web view,
 * and receives that page's JavaScript calls through execute. execute dispatches each named action
 * through the static mInctence set in onCreate, so calls reach the most recently created screen.
 * Notification changes run on the UI thread from saveNotification or deleteNotification into
 * addDeleteNotif, which builds and starts a background add/delete task whose outcome comes back
 * through setUpdatesFromAsyncTasks. Sharing narrows the device's text share targets to a few apps
 * and downloads the show image on a single-thread executor, then queues any image share behind
 * that download. As the CordovaInterface, it supplies the activity, a thread pool and
 * activity-result routing to the plugin that asked for a result.
 */
package com.seltevex.tvsguidelite.ScheduleListViewActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.seltevex.tvsguidelite.AsyncTasks.AsyncAddDeleteNotificationTask;
import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Dialogs.ChooserArrayAdapter;
import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowActivity;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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

public class ShowByTimeHourActivity extends CordovaPlugin implements CordovaInterface {
    Toolbar toolbar;
    private ActionBar mActionBar;
    TextView mActionBarViewTitle;
    ShareDialog shareDialog;
    private Context mContext;
    private Common mApp;
    AdViewHelper mAdViewHelper;
    private int mFragmentId;
    String mLink;
    public String mShowDate, mStartTime, mHeaderText;
    private Handler mHandler,mHandlerForUpdateListView = new Handler();
    AsyncAddDeleteNotificationTask mAsyncAddDeleteNotificationTask;
    private String mID, mCName;
    public byte[] mHeaderImagePath;
    RelativeLayout mCordovaWebViewContiner;
    /**
     * Static handle assigned in onCreate. execute calls its helpers through this field rather than
     * through this, so the page's calls reach the last screen created.
     */
    public static ShowByTimeHourActivity mInctence = null;
    View mProgressView;
    public LinearLayout mToolbarContainer;
    private CordovaWebView webView;
    /**
     * Executes the task the field holds. addDeleteNotif always builds a new task before running
     * this, because a single AsyncTask instance can only be executed once.
     */
    private Runnable AsyncAddDeleteNotificationTaskRunnable = new Runnable() {
        public void run() {
            mAsyncAddDeleteNotificationTask.execute();
        }
    };
    public Runnable queryRunnable = new Runnable() {
        public void run() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application object must be a Common, or the cast below throws ClassCastException.
        // mContext is set first because applyPadding and InitAD read it.
        mContext = getApplicationContext();
        mApp = ((Common) mContext);
        mHandler = new Handler();

        // Set before super.onCreate and setContentView so the inflated layout takes this theme's
        // attributes.
        setTheme(R.style.AppTheme1);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_by_hour);
        mInctence = this;
        mProgressView = findViewById(R.id.linlaHeaderProgress2);
        mCordovaWebViewContiner = (RelativeLayout) findViewById(R.id.SystemWebView_container);
        mToolbarContainer = (LinearLayout) findViewById(R.id.header);

        // Runs only after both containers are looked up, because it pads them.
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

        // Inflated with no parent, so it takes its layout params from the action bar once set as
        // the custom view below.
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        mActionBarViewTitle = (TextView) mActionBarView.findViewById(R.id.title);
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        getSupportActionBar().setCustomView(mActionBarView);

        shareDialog = new ShareDialog(this);

        // getExtras() must not be null, or this throws NullPointerException. A missing key gives 0
        // here and null for the strings below.
        mFragmentId = getIntent().getExtras().getInt("fragmentId");

        mLink =getIntent().getExtras().getString("Link");
        mShowDate = getIntent().getExtras().getString("ShowDate");
        mStartTime = getIntent().getExtras().getString("StartTime");

        // For StartTime "20:00" the title is "Shows in 20:00".
        mHeaderText = "Shows in " + mStartTime;
        mActionBarViewTitle.setText(mHeaderText);

        // Must follow the read of mLink, because the page URL ends with it.
        loadConfig(savedInstanceState);
        InitAD();
    }

    /**
     * Ads are created only while the TRIAL preference is true. It defaults to true, so ads show
     * unless the preference was explicitly stored as false.
     */
    public void InitAD(){
        SharedPreferences sharedPref = mApp.getSharedPreferences();
        boolean IsTrial = sharedPref.getBoolean("TRIAL",true);
        if (IsTrial){
            mAdViewHelper = new AdViewHelper(this,(LinearLayout) findViewById(R.id.linearParent),Common.SHOW_BY_TIME_ACTIVITY);
            mAdViewHelper.refresh();
        }
    }

    /**
     * Only on KitKat or later: the header gets the status bar height as top padding, and the web
     * view container gets the status bar plus action bar height. For example, a 72 px status bar
     * and a 168 px actionBarSize give the container 240 px of top padding. Its left, right and
     * bottom padding are kept. If actionBarSize does not resolve, only the status bar height is
     * added.
     */
    private void applyPadding() {

        // KITKAT ++
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Add statusbar padding
            int statusbarHeightPadding = Common.getStatusBarHeight(mContext);
            mToolbarContainer.setPadding(0, statusbarHeightPadding, 0, 0);

            // Add toolbar padding
            int toolbarHeightPadding = 0;
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                toolbarHeightPadding = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }

            Common.getNavigationBarHeight(mContext);

            if (mCordovaWebViewContiner != null) {
                mCordovaWebViewContiner.setPadding(mCordovaWebViewContiner.getPaddingLeft(), statusbarHeightPadding + toolbarHeightPadding,
                        mCordovaWebViewContiner.getPaddingRight(), mCordovaWebViewContiner.getPaddingBottom());
            }
        }
    }

    /**
     * Builds the Cordova host in order: restore saved state, parse config.xml, take the intent
     * extras as preferences, create the engine, initialise it once, register the plugin manager,
     * load the page, then attach its view to the container.
     */
    protected void loadConfig(Bundle savedInstanceState) {
        CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(
                getActivity());

        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());

        parser.getLaunchUrl();
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));

        // Get the view itself as it is defined in the factory, and make sure the ID is set.
        webView.getView().setId(100);

        // Size the view to fill it's parent.
        RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the RelativeLayout container, whose top padding from applyPadding keeps the page
        // below the toolbar.
        webView.getView().setLayoutParams(wvlp);

        if (!webView.isInitialized()) {
            // Guarded so an engine that is already initialised is not set up a second time.
            webView.init(cordovaInterface, pluginEntries, preferences);
        }

        // Called after init, once the web view has a plugin manager to hand over.
        cordovaInterface.onCordovaInit(webView.getPluginManager());

        webView.loadUrl("file:///android_asset/www"+ "/showbyhour.html?" + mLink);
        mCordovaWebViewContiner.addView(webView.getView());
    }

    /*
    Handles the calls made from the page's JavaScript
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext
            callbackContext) throws JSONException {
        // Returns false for any action name not listed, which Cordova treats as an invalid action.
        // Each handled action reports success as soon as its helper returns, because the helpers
        // only post their work to the UI thread. An argument index that is absent throws
        // JSONException.
        boolean actionValid = false;

        if (action.equals("progressBarShow")) {
            mInctence.progressBarShow();
            callbackContext.success("success");
            actionValid = true;
        }
        else if (action.equals("progressBar")) {
            mInctence.progressBar();
            callbackContext.success("success");
            actionValid = true;
        }
        else if (action.equals("showActivity")) {
            Log.i("MainAcPlug", args.getString(0));
            mInctence.showActivity(args.getString(0));
            callbackContext.success("success");
            actionValid = true;
        }
        else if (action.equals("channelActivity")) {
            Log.i("MainAcPlug", args.getString(0));
            // Nine string arguments, in the order of channelActivity's parameters.
            mInctence.channelActivity(args.getString(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4),
                    args.getString(5),args.getString(6),args.getString(7),args.getString(8));
            callbackContext.success("success");
            actionValid = true;
        }
        else if (action.equals("toastShow")) {
            Log.i("MainAcPlug", args.getString(0));
            // The first argument is read as an int message code, matched against the constants in
            // toastShow.
            mInctence.toastShow(args.getInt(0));
            callbackContext.success("success");
            actionValid = true;
        }
        else if (action.equals("saveNotification")) {
            Log.i("MainAcPlug", args.getString(0));
            // Needs eleven string arguments: indexes 0 to 8 in the order of saveNotification's
            // parameters, then the show's channel id and name.
            mInctence.mID = args.getString(9);
            mInctence.mCName = args.getString(10);
            mInctence.saveNotification(args.getString(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4),
                    args.getString(5),args.getString(6),args.getString(7),args.getString(8));
            callbackContext.success("success");
            actionValid = true;
        }
        else if (action.equals("deleteNotification")) {
            Log.i("MainAcPlug", args.getString(0));
            // Arguments are ProcessID then ScheduleID. addDeleteNotif deletes only when ProcessID
            // is "0"; any other value makes it insert a row with empty show fields.
            mInctence.deleteNotification(args.getString(0),args.getString(1));
            callbackContext.success("success");
            actionValid = true;
        }

        return actionValid;
    }

    /**
     * Opens the show detail screen with only the link and the fragment id; no result is requested.
     */
    public void showActivity(String Link){
        Log.e("SHOW_DETAILS_ACTIVITY",Link);
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.SHOW_DETAILS_ACTIVITY);
        bundle.putString("Link",Link);

        Intent intent = new Intent(mContext,ShowActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Passes the page's channel values on as extras. The logo URL is built from cid, e.g. cid "12"
     * gives .../Logo/12.png. Request code 2 has no case in onActivityResult, so its result only
     * reaches a registered plugin callback.
     */
    public void channelActivity(String Link, String cid, String cname, String userfav, String scheduleflag,
                                String csubscription, String stateflag, String totalUser, String channelrate){
        Log.e("Channel_DETAIL_ACTIVITY",Link);
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.CHANNEL_ACTIVITY);
        bundle.putString("Link",Link);
        bundle.putString("mID", cid);
        bundle.putString("headerText", cname);
        bundle.putString("headerImagePath", "http://listings.example/data/Logo/"+cid+".png");
        bundle.putString("FavFlag",userfav);
        bundle.putString("ScheduleFlag",scheduleflag);
        bundle.putString("Subscription",csubscription);
        bundle.putString("StateFlag",stateflag);
        bundle.putString("TotalUser",totalUser);
        bundle.putString("Rate",channelrate);

        Intent intent = new Intent(mContext,ChannelActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,2);
    }

    /**
     * execute may run on a thread other than the UI thread, so the view change is posted with
     * runOnUiThread. The same holds for the helpers below.
     */
    public void progressBar(){
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mProgressView.setVisibility(View.GONE);
            }
        });
    }

    public void progressBarShow(){
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only the two known codes show a toast; any other code shows nothing.
     */
    public void toastShow(final int message){
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                switch (message){
                    case Common.LOGIN_BEFORE_USING_FEATURE:
                        Toast.makeText(ShowByTimeHourActivity.this,
                                getString(R.string.please_login_before_you_can_use_this_feature),Toast.LENGTH_SHORT).show();
                        break;
                    case Common.ERROR_ENDED_SHOW:
                        Toast.makeText(ShowByTimeHourActivity.this,
                                getString(R.string.disallow_add_ended_show_to_notification),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Converts both dates from yyyy-MM-dd to dd.MM.yyyy before inserting. Locale.ENGLISH keeps the
     * digits ASCII whatever the device locale is.
     */
    public void saveNotification(final String ProcessID, final String ScheduleID, final String ShowDate, final String StartTime, final String EndDate,
                                 final String EndTime, final String ShowName, final String ShowInfo, final String ShowPhoto){
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                SimpleDateFormat destFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
                String sDate = "",eDate = "";
                try
                {
                    // If ShowDate fails to parse, eDate is never reached, so both dates stay
                    // empty. If only EndDate fails, sDate is kept. The insert goes ahead either
                    // way. A null date throws NullPointerException, which is not caught here.
                    sDate = destFormat.format(sourceFormat.parse(ShowDate));
                    eDate = destFormat.format(sourceFormat.parse(EndDate));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                addDeleteNotif(ProcessID,ScheduleID,sDate,StartTime,eDate,EndTime,ShowName,ShowInfo,ShowPhoto);
            }
        });
    }

    /**
     * The show fields are left empty because the delete path reads only ScheduleID.
     */
    public void deleteNotification(final String ProcessID,final String ScheduleID){
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                addDeleteNotif(ProcessID,ScheduleID,"","","","","","","");
            }
        });
    }

    /**
     * ProcessID "0" builds a DELETE task with no values; any other value builds an INSERT whose
     * row takes the channel id and name from the latest saveNotification action. A null ProcessID
     * throws NullPointerException.
     */
    public void addDeleteNotif(String ProcessID, String ScheduleID, String ShowDate, String StartTime, String EndDate,
                               String EndTime, String ShowName, String ShowInfo, String ShowPhoto){
        if (ProcessID.equals("0"))
            mAsyncAddDeleteNotificationTask = new AsyncAddDeleteNotificationTask(ShowByTimeHourActivity.this,mContext,
                    Common.DELETE, ScheduleID, null);

        else{
            ContentValues values = new ContentValues();
            values.put("ScheduleID",ScheduleID);
            values.put("ShowDate",ShowDate);
            values.put("StartTime",StartTime);
            values.put("EndDate",EndDate);
            values.put("EndTime",EndTime);
            values.put("ShowName",ShowName);
            values.put("ShowInfo",ShowInfo);
            values.put("ShowPhoto",ShowPhoto);
            values.put("ShowCAT",0);
            values.put("NState",Common.STATE_NOTIFICATION_COMING);
            values.put("CID",mID);
            values.put("CName",mCName);
            values.put("CLogo",new byte[1]);
            mAsyncAddDeleteNotificationTask = new AsyncAddDeleteNotificationTask(ShowByTimeHourActivity.this,mContext,
                    Common.INSERT, ScheduleID, values);
        }

        // Callers run this on the main thread, so the task just built is started here, before a
        // later call can replace the field.
        AsyncAddDeleteNotificationTaskRunnable.run();
    }

    /**
     * Copies the clicked row's view tags into the show screen's extras. Each tag must be a String,
     * except CLogo, which must be a byte array; any other type throws ClassCastException. A tag
     * that is absent becomes null. A RESULT_OK reply triggers updatedata in onActivityResult.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.SHOW_DETAILS_ACTIVITY);
        bundle.putString("ScheduleID",(String)view.getTag(R.string.ScheduleID));
        bundle.putString("ShowDate", (String) view.getTag(R.string.ShowDate));
        bundle.putString("StartTime", (String) view.getTag(R.string.StartTime));
        bundle.putString("EndDate",(String)view.getTag(R.string.EndDate));
        bundle.putString("EndTime",(String)view.getTag(R.string.EndTime));
        bundle.putString("ShowName",(String)view.getTag(R.string.ShowName));
        bundle.putString("ShowInfo",(String)view.getTag(R.string.ShowInfo));
        bundle.putString("headerImagePath",(String)view.getTag(R.string.ShowPhoto));
        bundle.putString("ShowCAT",(String)view.getTag(R.string.ShowCAT));
        bundle.putString("CID",(String)view.getTag(R.string.ChannelID));
        bundle.putString("CName",(String)view.getTag(R.string.field_1));
        bundle.putByteArray("CLogo", (byte[]) view.getTag(R.string.field_2));
        bundle.putString("MyNotif",(String)view.getTag(R.string.MyNotif));
        bundle.putString("ShowState",(String)view.getTag(R.string.comingTag));

        Intent intent = new Intent(mContext,ShowActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,Common.ShowActivityResultRequestCode);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Plugin results are forwarded first, with keepRunning restored from the value saved in
     * startActivityForResult. The screen then handles its own request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult ScheduleListViewActivity "+ requestCode);
        // The plugin that started an activity for a result, or was set as callback, gets it.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            this.keepRunning = this.activityResultKeepRunning;
            callback.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode){
            case Common.ShowActivityResultRequestCode:
                if (resultCode == Activity.RESULT_OK) updatedata();
                break;
        }
    }

    /**
     * Reads the share fields from the clicked view's tags; the field_1 tag is used as the channel
     * name.
     */
    public void onClickButton (View v){
        shareDialog((String)v.getTag(R.string.ScheduleID),(String)v.getTag(R.string.ShowName),
                (String)v.getTag(R.string.ShowInfo), (String)v.getTag(R.string.ShowPhoto),(String)v.getTag(R.string.StartTime),
                (String)v.getTag(R.string.field_1));
    }

    /**
     * saveImage is queued first, so the image download runs ahead of any image share on the same
     * single-thread executor.
     */
    public void shareDialog(final String scheduleId, final String title, final String message, final String imagePath, final String startTime, final String channelName){
        saveImage(scheduleId, imagePath);
        List<String> packages = new ArrayList<String>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        final List<String> resInfosNew = new ArrayList<String>();
        List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);

        // Only targets that match one of the listed apps are kept; the empty branch drops
        // everything else. The Twitter composer match is exact, while the others are
        // case-insensitive substring checks on the package or activity name.
        if(!resInfos.isEmpty()){
            System.out.println("Have package");
            for ( ResolveInfo resInfo : resInfos ) {
                String packageName = resInfo.activityInfo.packageName;
                if ((!resInfo.activityInfo.name.equals("com.twitter.android.composer.ComposerActivity") &&
                        !resInfo.activityInfo.name.toLowerCase().contains("com.facebook") &&
                        !resInfo.activityInfo.packageName.toLowerCase().contains("com.instagram") &&
                        !resInfo.activityInfo.name.toLowerCase().contains("com.instagram") &&
                        !resInfo.activityInfo.packageName.toLowerCase().contains("android.gm") &&
                        !resInfo.activityInfo.name.toLowerCase().contains("android.gm") &&
                        !resInfo.activityInfo.packageName.toLowerCase().contains("com.whatsapp") &&
                        !resInfo.activityInfo.name.toLowerCase().contains("com.whatsapp")) )
                {
                } else {
                    // The two lists grow in step, so index i in either list refers to the same
                    // target, which the chooser relies on.
                    packages.add(resInfo.activityInfo.packageName);
                    resInfosNew.add(resInfo.activityInfo.name);
                }
            }

        }

        // With two or more matches a chooser dialog lists the package names; with exactly one it
        // opens directly. With none, nothing is shared, although the image download was still
        // queued.
        if (packages.size()>1){
            final ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext,
                    android.R.layout.select_dialog_item, android.R.id.text1,packages);
            new AlertDialog.Builder(this)
                    .setTitle("Share offer with...")
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item ) {
                            invokeApplication(packages.get(item), resInfosNew.get(item), scheduleId, title,message,
                                    imagePath,startTime,channelName);
                        }}).show();
        }else if(packages.size()==1){
            invokeApplication(packages.get(0),resInfosNew.get(0),scheduleId, title, message, imagePath,
                    startTime,channelName);
        }
    }

    /**
     * Routes on package name: Facebook gets a link post through ShareDialog, WhatsApp gets an
     * image with text, and every other kept target gets plain text with a subject.
     */
    private void invokeApplication(final String packageName, final String resolveInfo, final String scheduleId,
                                   final String title, final String message, final String imagePath, final String startTime,
                                   final String channelName){
        Uri imageUri = null;

        // For example, channel "News" and start time "20:00" give the "on" string, then " News", a
        // newline, and "20:00GMT - " followed by mShowDate.
        String descrption = getResources().getString(R.string.on)+" "+channelName+"\n"+startTime+"GMT - "+mShowDate;

        if(packageName.contains("com.facebook")||packageName.contains("com.facebook.katana")){

                // If the dialog cannot show link content, only the log below runs and nothing is
                // shared.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(title)
                            .setContentDescription(descrption)
                            .setContentUrl(Uri.parse("http://listings.example"))
                            .setImageUrl(Uri.parse(imagePath))
                            .build();

                    shareDialog.show(linkContent);
                }

                Log.i("Facebook", "Click");


        }else if(packageName.contains("com.whatsapp")){
            final Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, resolveInfo));
            String imageURL = "";
            // Online, the cached file written by saveImage under the scheduleId name is sent as a
            // content URI of the share provider. Offline, a bundled drawable resource URI is sent.
            if (mApp.isDeviceOnline()){
                File mFfile = new File(mApp.getDiskCacheDir(mContext, "share").getPath(), scheduleId+".jpg");
                // The authority is the package name plus ".share" and must match a FileProvider
                // declared with a path covering the "share" cache directory; otherwise
                // getUriForFile throws IllegalArgumentException.
                imageURL = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".share", mFfile).toString();
            } else {
                imageURL = "android.resource://" + mContext.getPackageName() + "/drawable/image_placeholder";
            }
            Log.i("shareShow", imageURL);
            imageUri = Uri.parse(imageURL);

            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_TEXT, title+"\n"+descrption+"\n"+getResources().getString(R.string.shared_by));
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setPackage(packageName);
            // Lets the receiving app read the content URI without its own storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Started once the download queued before it has written the file.
            mShareExecutor.execute(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            startActivity(intent);
                        }
                    });
                }
            });
        }else{
            Log.i("other", "Click");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, resolveInfo));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, descrption+"\n"+getResources().getString(R.string.shared_by));
            intent.putExtra(Intent.EXTRA_SUBJECT,title+"\n");
            intent.setPackage(packageName);
            startActivity(intent);
        }
    }

    // Runs the share image download, then the image share that waits for it, in turn.
    private final ExecutorService mShareExecutor = Executors.newSingleThreadExecutor();

    /**
     * Offline, nothing is written. Online, the file named by scheduleId in the "share" cache is
     * created if needed and then overwritten. The whole body is buffered in memory before it is
     * written. Any IOException falls back to tryAgain on the same executor thread.
     */
    public void saveImage(final String scheduleId, final String imageUrl){
        final Runnable GetShowPhotoRunnable = new Runnable(){
            public void run(){
                if(mApp.isDeviceOnline()){
                    try {
                        File mFfile = new File(mApp.getDiskCacheDir(mContext, "share").getPath(), scheduleId+".jpg");
                        mApp.getDiskCacheDir(mContext, "share").mkdirs();
                        if (!mFfile.exists()) mFfile.createNewFile();

                        URL url = new URL(imageUrl);

                        ByteArrayOutputStream bis = new ByteArrayOutputStream();
                        InputStream is = url.openStream();
                        byte[] bytebuff = new byte[4096];
                        int n;

                        // read returns -1 at the end of the stream; with a non-empty buffer it
                        // never returns 0, so > 0 ends the loop only at the end.
                        while ((n = is.read(bytebuff)) > 0)
                            bis.write(bytebuff, 0, n);

                        FileOutputStream fos = new FileOutputStream(mFfile);
                        bis.writeTo(fos);
                        bis.close();
                        is.close();
                        fos.close();
                    }catch(IOException e){
                        tryAgain(scheduleId);
                    }
                }

            }
        };

        mShareExecutor.execute(GetShowPhotoRunnable);
    }

    /**
     * Repeats saveImage's steps with a fixed placeholder image URL. A failure here is only logged,
     * so the cache file may remain empty after createNewFile.
     */
    private void tryAgain(final String scheduleId){
        final String ShowPhotoPath = "http://listings.example/data/Logo/helper/image_placeholder.png";

        try{
            File mFfile = new File(mApp.getDiskCacheDir(mContext, "share").getPath(), scheduleId+".jpg");
            mApp.getDiskCacheDir(mContext, "share").mkdirs();
            if (!mFfile.exists()) mFfile.createNewFile();

            URL url = new URL(ShowPhotoPath);

            ByteArrayOutputStream bis = new ByteArrayOutputStream();
            InputStream is = url.openStream();
            byte[] bytebuff = new byte[4096];
            int n;

            while ((n = is.read(bytebuff)) > 0)
                bis.write(bytebuff, 0, n);

            FileOutputStream fos = new FileOutputStream(mFfile);
            bis.writeTo(fos);
            bis.close();
            is.close();
            fos.close();
        }catch(IOException e){
            Log.e("shareShow", e.getMessage());
        }
    }

    /**
     * Both known process ids refresh through updatedata and show a long toast. Any other id does
     * nothing, and channelID is not read.
     */
    public void setUpdatesFromAsyncTasks(int processId, String channelID) {
        switch (processId) {
            case Common.INSERT:
                updatedata();
                Toast.makeText(mContext,R.string.Successfully_Add_Notification,Toast.LENGTH_LONG).show();
                break;
            case Common.DELETE:
                updatedata();
                Toast.makeText(mContext,R.string.Successfully_Delete_Notification,Toast.LENGTH_LONG).show();
                break;
        }
    }

    public void updatedata(){
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Ads are paused before super.onPause and resumed only after super.onResume.
        if (mAdViewHelper != null) mAdViewHelper.pause();
        super.onPause();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdViewHelper != null) mAdViewHelper.resume();
    }

    @Override
    protected void onDestroy() {
        if (mAdViewHelper != null) mAdViewHelper.destroy();
        // Queued share tasks still run to completion, but any task submitted after this is
        // rejected with RejectedExecutionException.
        mShareExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * Handed to Cordova plugins through getThreadPool for their background work.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Permission requests are ignored, and hasPermission reports false for every permission.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

    }

    @Override
    @SuppressWarnings("rawtypes")
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    /**
     * Set by setActivityResultCallback or startActivityForResult, and read by onActivityResult to
     * forward results.
     */
    protected CordovaPlugin activityResultCallback = null;
    protected boolean activityResultKeepRunning;

    protected boolean keepRunning = true;

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        // This screen is the activity that loadConfig hands to the Cordova engine and config
        // parser.
        return this;
    }

    @Override
    public void startActivityForResult(
            CordovaPlugin command, Intent intent, int requestCode) {
        // Records the plugin to receive the result and saves keepRunning, which onActivityResult
        // restores when the result arrives.
        activityResultCallback = command;
        activityResultKeepRunning = keepRunning;

        // Stop keeping the app running while a plugin waits for a result
        if (command != null) {
            keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

}
