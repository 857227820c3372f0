/*
 * Hosts a Cordova web view that loads a bundled page chosen by the fragment's "Link" argument, and
 * lets the fragment stand in as a CordovaInterface that forwards activity results to a plugin.
 * Public methods open show and channel screens, show or hide the progress view, and run JavaScript
 * functions in the page on the UI thread. Sharing a programme filters the installed send targets,
 * queues the image download on a single-thread executor and queues any image share behind it. Two
 * AsyncTasks build a selection clause from the fragment id and the quoted id, query the rows
 * airing now through the application's database helper, and set the empty-state text. onCreateView
 * must run first, because it sets mContext, mApp and webView, which every other method uses.
 */
package com.seltevex.tvsguidelite.ListViewFragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Dialogs.ChooserArrayAdapter;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.MyViews.RecyclerViewSmooth;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowActivity;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.CordovaContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;

public class RecyclerViewShowingNowFragment extends Fragment implements CordovaInterface {

    /**
     * The application object cast to Common; it supplies the database helper, online checks, cache
     * directories, shared preferences and the analytics tracker.
     */
    private Common mApp;
    /**
     * Cursor produced by AsyncRunQuery; only its row count is read, in that task's onPostExecute.
     */
    private Cursor mCursor;
    /**
     * Read from the "FragmentId" argument; it selects the SQL clause in both tasks and the number
     * passed to the page by doSwitchFavRefresh.
     */
    public int mFragmentId;
    RecyclerViewSmooth rvUsers;
    public byte[] mHeaderImagePath;
    /**
     * Quoted selection parameter of mLink, concatenated directly into the Categorie, Package and
     * Country clauses.
     */
    private String mID;
    private Context mContext;
    private TextView mEmptyTextView;
    /**
     * Shared by both tasks: each buildQuerySelectionClause overwrites it, so the last task to run
     * decides its value.
     */
    private String mQuerySelection = "";
    private static final String TAG_UPDATE_FRAGMENT = "update_RecyclerViewShowingNowFragment";
    private HashMap<Integer, String> mDBColumnsMap;
    private View mRootView;
    public Handler mHandler = new Handler();
    public Handler mHandler1 = new Handler();
    // Runs the share image download, then the image share that waits for it, in turn.
    private final ExecutorService mShareExecutor = Executors.newSingleThreadExecutor();

    View mProgressView;

    private RecyclerViewShowingNowFragment mFragment;
    FragmentManager fm;
    ArrayList<Object> items = new ArrayList<Object>();
    public String mHeaderText;

    /**
     * Created in loadConfig; every method that runs JavaScript dereferences it, so they need
     * onCreateView to have run.
     */
    private CordovaWebView webView;
    RelativeLayout mCordovaWebViewContiner;
    /**
     * Plugin that receives the next onActivityResult; set by setActivityResultCallback or
     * startActivityForResult.
     */
    protected CordovaPlugin activityResultCallback = null;
    /**
     * Cleared by startActivityForResult whenever a plugin asks for a result; its earlier value is
     * copied into activityResultKeepRunning first.
     */
    protected boolean keepRunning = true;

    protected boolean activityResultKeepRunning;
    Intent intent;

    AppCompatActivity parentActivity;
    String[] myLocalDateTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        inflater.cloneInContext(new CordovaContext(getActivity(), this));

        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_recycler_view_showing_now, container, false);

        // The application context serves database, resource and package-manager calls; the
        // activity is kept separately in parentActivity for dialogs and UI-thread work.
        mContext = getActivity().getApplicationContext();
        parentActivity = ((AppCompatActivity) getActivity());
        // The cast throws ClassCastException unless the application class is Common.
        mApp = ((Common) mContext);
        mFragment = this;
        mDBColumnsMap = new HashMap<Integer, String>();
        mRootView.setBackgroundColor(UIElementsHelper.getBackgroundColor(mContext));

        // The arguments must carry "Link": Uri.parse throws on a null string, so a missing link
        // fails here.
        mFragmentId = getArguments().getInt("FragmentId");
        mLink = getArguments().getString("Link");
        mActivityName = getArguments().getString("ActivityName");
        // The Categorie, Package or Country id of fragments 11..13 is the link's selection, quoted
        // for the SQL it goes into.
        String selection = Uri.parse(mLink).getQueryParameter("selection");
        mID = selection == null ? null : DatabaseUtils.sqlEscapeString(selection);
        // Bound to this fragment; invokeApplication reuses this one dialog for each link share.
        shareDialog = new ShareDialog(this);

        mCordovaWebViewContiner = (RelativeLayout) mRootView.findViewById(R.id.SystemWebView_container);
        mProgressView = mRootView.findViewById(R.id.linlaHeaderProgress2);
        mEmptyTextView = (TextView) mRootView.findViewById(R.id.empty_view_text);

        // Runs last because it needs the web view container found above and mLink read from the
        // arguments.
        loadConfig(savedInstanceState);

        return mRootView;
    }

    protected void loadConfig(Bundle savedInstanceState) {
        CordovaInterfaceImpl mCordovaInterface = new CordovaInterfaceImpl(getActivity());
        if (savedInstanceState != null) {
            mCordovaInterface.restoreInstanceState(savedInstanceState);
        }
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());

        parser.getLaunchUrl();
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));

        RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-size layout params so the web view fills the RelativeLayout container it is added
        // to below.
        webView.getView().setLayoutParams(wvlp);

        if (!webView.isInitialized()) {
            webView.init(mCordovaInterface, pluginEntries, preferences);
        }
        // Hands the plugin manager to the interface so it can route permission and activity
        // results to plugins.
        mCordovaInterface.onCordovaInit(webView.getPluginManager());

        webView.loadUrl("file:///android_asset/www" + mLink);

        // The view is attached after loadUrl; loading and attaching are separate steps, and this
        // order only affects when the page first appears.
        mCordovaWebViewContiner.addView(webView.getView());
    }

    /**
     * Maps fragment ids 1 to 4 onto 2 to 5 and every other id onto 1. For example, id 3 gives 4,
     * and id 11 gives the default 1.
     */
    private int getFragId() {
        int id = 1;
        switch (mFragmentId) {
            case 1:
                id = 2;
                break;
            case 2:
                id = 3;
                break;
            case 3:
                id = 4;
                break;
            case 4:
                id = 5;
                break;

        }
        return id;
    }

    /**
     * Opens ShowActivity with only the link and the SHOW_DETAILS_ACTIVITY marker;
     * Fragment.startActivity goes through the host activity, so the application-context intent
     * needs no new-task flag.
     */
    public void showActivity(String Link) {
        Log.e("SHOW_DETAILS_ACTIVITY", Link);
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.SHOW_DETAILS_ACTIVITY);
        bundle.putString("Link", Link);
        Intent intent = new Intent(mContext, ShowActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Appends the status-bar padding with "&", so it joins a query string that Link already
     * carries. For example, "/channel.html?cid=7" with a padding of 25 becomes
     * "/channel.html?cid=7&pad=25".
     */
    public void channelActivity(String Link) {
        Log.e("Channel_DETAIL_ACTIVITY", Link + "&pad=" + applyPadding());
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.CHANNEL_ACTIVITY);
        bundle.putString("Link", Link + "&pad=" + applyPadding());
        Intent intent = new Intent(mContext, ChannelActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Posts to the UI thread so it can be called from any thread; getActivity must still return
     * the host activity, or the call throws.
     */
    public void progressBarShow() {
        getActivity().runOnUiThread(new Runnable() {

            public void run() {
                mProgressView.setVisibility(View.VISIBLE);

            }
        });


    }
    /**
     * Hides the progress view; like progressBarShow, it is posted to the UI thread.
     */
    public void progressBar() {
        getActivity().runOnUiThread(new Runnable() {

            public void run() {
                mProgressView.setVisibility(View.GONE);

            }
        });


    }
    /**
     * Runs the page's openDrawer function; loadUrl on the web view has to happen on the UI thread,
     * hence the post.
     */
    public void openDrawer() {
        getActivity().runOnUiThread(new Runnable() {

            public void run() {
                webView.loadUrl("javascript:openDrawer()");
            }
        });


    }
    /**
     * Runs the page's mReset function on the UI thread.
     */
    public void closeDrawer() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:mReset()");
            }
        });

    }
    /**
     * Only writes a log line; nothing in the page or the web view is touched.
     */
    public void notifyLoginUpdate() {
        Log.e("notifyLoginUpdate","notifyLoginUpdate");
    }
    /**
     * Calls the page's onSignIn with argument 0 on the UI thread.
     */
    public void doLoginRefresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:onSignIn(0)");
            }
        });

    }
    /**
     * Passes getFragId to the page. For example, mFragmentId 2 runs
     * "javascript:app.doSwitchFavRefresh(3);".
     */
    public void doSwitchFavRefresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:app.doSwitchFavRefresh("+String.valueOf(getFragId())+");");
            }
        });

    }



    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Builds ShowActivity's extras from tags stored on the clicked row view. Each string tag must
     * hold a String and the field_2 tag a byte array, or the cast throws; a tag that was never set
     * arrives as null.
     */
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {


        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.SHOW_DETAILS_ACTIVITY);
        bundle.putString("ScheduleID", (String) view.getTag(R.string.ScheduleID));
        bundle.putString("ShowDate", (String) view.getTag(R.string.ShowDate));
        bundle.putString("StartTime", (String) view.getTag(R.string.StartTime));
        bundle.putString("EndDate", (String) view.getTag(R.string.EndDate));
        bundle.putString("EndTime", (String) view.getTag(R.string.EndTime));
        bundle.putString("ShowName", (String) view.getTag(R.string.ShowName));
        bundle.putString("ShowInfo", (String) view.getTag(R.string.ShowInfo));
        bundle.putString("headerImagePath", (String) view.getTag(R.string.ShowPhoto));

        bundle.putString("ShowCAT", (String) view.getTag(R.string.ShowCAT));
        bundle.putString("CID", (String) view.getTag(R.string.ChannelID));
        bundle.putString("CName", (String) view.getTag(R.string.field_1));
        bundle.putByteArray("CLogo", (byte[]) view.getTag(R.string.field_2));

        // Both extras are always sent, as null.
        bundle.putString("MyNotif", null);
        bundle.putString("ShowState", null);


        Intent intent = new Intent(mContext, ShowActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    String mActivityName;
    String mLink;

    /**
     * Reads the row's tags from the clicked button; the field_1 tag is passed on as the channel
     * name.
     */
    public void onClickButton(View v) {
        shareDialog((String) v.getTag(R.string.ScheduleID), (String) v.getTag(R.string.ShowName), (String) v.getTag(R.string.ShowInfo), (String) v.getTag(R.string.ShowPhoto), (String) v.getTag(R.string.StartTime), (String) v.getTag(R.string.field_1));
    }

    ShareDialog shareDialog;

    /**
     * Queues the image download before anything else, so it is already ahead of any image share on
     * the single-thread executor. It then lists activities that accept ACTION_SEND text/plain and
     * keeps the matching ones. Two or more matches open a chooser, one match is invoked directly,
     * and none leaves only the download running.
     */
    public void shareDialog(final String mScheduleID, final String Title, final String ShowInfo, final String headerImagePath, final String StartTime, final String ChannelName) {
        saveImage(mScheduleID, headerImagePath);
        final List<String> packages = new ArrayList<String>();
        final List<String> resInfosNew = new ArrayList<String>();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");


        final List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);


        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {

                String packageName = resInfo.activityInfo.packageName;

                // The composer activity name is matched exactly, "com.facebook" only against the
                // lower-cased activity name, and the other three strings against both package and
                // activity name.
                if (resInfo.activityInfo.name.equals("com.twitter.android.composer.ComposerActivity") || resInfo.activityInfo.name.toLowerCase().contains("com.facebook") || resInfo.activityInfo.packageName.toLowerCase().contains("com.instagram") || resInfo.activityInfo.name.toLowerCase().contains("com.instagram") || resInfo.activityInfo.packageName.toLowerCase().contains("android.gm") || resInfo.activityInfo.name.toLowerCase().contains("android.gm") || resInfo.activityInfo.packageName.toLowerCase().contains("com.whatsapp") || resInfo.activityInfo.name.toLowerCase().contains("com.whatsapp")


                        ) {
                    // Both lists grow together, so index i in each describes the same activity; an
                    // app with two matching activities appears twice.
                    packages.add(resInfo.activityInfo.packageName);


                    resInfosNew.add(resInfo.activityInfo.name);

                }
            }
        }

        if (packages.size() > 1) {

            // The chooser shows package names, and the clicked position indexes both lists.
            ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext, android.R.layout.select_dialog_item, android.R.id.text1, packages);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("Share offer with...")
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            invokeApplication(packages.get(item), resInfosNew.get(item), mScheduleID, Title, ShowInfo, headerImagePath, StartTime, ChannelName);

                        }
                    }).show();
        } else if (packages.size() == 1) {
            invokeApplication(packages.get(0), resInfosNew.get(0), mScheduleID, Title, ShowInfo, headerImagePath, StartTime, ChannelName);
        }

    }

    /**
     * Picks one of three share paths by package name: a link share through the share dialog, an
     * image-plus-text send for the com.whatsapp package, or a plain-text send for the rest. The
     * last two target the exact activity through setComponent.
     */
    private void invokeApplication(String packageName, String resolveInfo, String mScheduleID, String title, String showInfo, String headerImagePath, String startTime, String channelName) {


        if (packageName.contains("com.facebook") || packageName.contains("com.facebook.katana")) {

            // When the dialog cannot show link content, nothing is shared and only the log line
            // below runs.
            if (ShareDialog.canShow(ShareLinkContent.class)) {

                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(title)
                        .setContentDescription(parentActivity.getResources().getString(R.string.showing_now_on) + ": " + channelName)  // Share tag
                        .setContentUrl(Uri.parse("http://showlistings.example"))                                    // LINK AT BOTTOM
                        .setImageUrl(Uri.parse(headerImagePath)).build();

                shareDialog.show(linkContent);


            }
            Log.i("Facebook", "Click");

        } else if (packageName.contains("com.whatsapp")) {
            Intent intent = new Intent();

            // Targets the exact activity chosen in shareDialog rather than letting the system pick
            // one.
            intent.setComponent(new ComponentName(packageName, resolveInfo));


            String shareShow;

            // Online, the image is the share provider's content URI of the cache file that saveImage
            // writes (share/<ScheduleID>.jpg); offline it points at the bundled placeholder drawable
            // instead.
            if (mApp.isDeviceOnline()) {
                shareShow = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".share", new File(mApp.getDiskCacheDir(mContext, "share").getPath(), mScheduleID + ".jpg")).toString();
            } else {
                shareShow = "android.resource://" + mContext.getPackageName() + "/drawable/image_placeholder";
            }
            Log.i("shareShow", shareShow);
            Uri imageUrl = Uri.parse(shareShow);

            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + parentActivity.getResources().getString(R.string.showing_now_on) + ": " + channelName + "\n" + parentActivity.getResources().getString(R.string.shared_by));
            intent.putExtra(Intent.EXTRA_STREAM, imageUrl);
            intent.setPackage(packageName);
            // Lets the receiving app open the content URI that the share FileProvider hands out
            // for the cache file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Started once the download queued before it has written the file.
            mShareExecutor.execute(new Runnable() {
                public void run() {
                    // The executor thread cannot start activities on the UI, so the start is
                    // posted back to the activity's UI thread.
                    parentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            startActivity(intent);
                        }
                    });
                }
            });

        } else {
            // Text-only send: the title goes in the subject, the channel line and the shared-by
            // text in the body. It starts at once, without waiting for the queued image download.
            Log.i("other", "Click");

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, resolveInfo));

            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.putExtra(android.content.Intent.EXTRA_TEXT, parentActivity.getResources().getString(R.string.showing_now_on) + ": " + channelName + "\n" + parentActivity.getResources().getString(R.string.shared_by));
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title + "\n");
            intent.setPackage(packageName);

            startActivity(intent);
        }
    }

    /**
     * Downloads imageUrl into the share cache as <ScheduleID>.jpg on the share thread; does nothing
     * when offline. Any IOException falls back to tryAgain, which writes the placeholder image to
     * the same file.
     */
    public void saveImage(final String mScheduleID, final String imageUrl) {

        Runnable GetShowPhotoRunnable = new Runnable() {
            @Override
            public void run() {

                if (mApp.isDeviceOnline()) {
                    try {
                        File imageFile = new File(mApp.getDiskCacheDir(mContext, "share").getPath(), mScheduleID + ".jpg");
                        // mkdirs runs before createNewFile because that call needs the parent
                        // directory to exist.
                        mApp.getDiskCacheDir(mContext, "share").mkdirs();
                        if (!imageFile.exists()) {
                            imageFile.createNewFile();
                        }

                        // The whole body is buffered in memory before the file is opened for
                        // writing, so a read failure leaves the file as it was before and tryAgain
                        // makes the first write.
                        URL url = new URL(imageUrl);
                        ByteArrayOutputStream bis = new ByteArrayOutputStream();
                        InputStream is1 = url.openStream();
                        byte[] bytebuff = new byte[4096];
                        int n;

                        // read returns -1 at end of stream; the loop stops on any count that is
                        // not positive.
                        while ((n = is1.read(bytebuff)) > 0) {
                            bis.write(bytebuff, 0, n);
                        }


                        is1.close();
                        FileOutputStream fos = new FileOutputStream(imageFile);
                        bis.writeTo(fos);
                        fos.close();
                        bis.close();

                    } catch (IOException e) {

                        // Runs on the same executor thread, so a share queued after this download
                        // still waits for the placeholder as well.
                        tryAgain(mScheduleID);
                    }
                }
            }
        };


        // Queued ahead of any share that invokeApplication queues later for the same tap.
        mShareExecutor.execute(GetShowPhotoRunnable);


    }

    /**
     * Repeats saveImage's steps with the fixed placeholder URL. A failure here is only logged; the
     * file created above may then stay empty.
     */
    private void tryAgain(String mScheduleID) {

        try {
            File imageFile = new File(mApp.getDiskCacheDir(mContext, "share").getPath(), mScheduleID + ".jpg");
            mApp.getDiskCacheDir(mContext, "share").mkdirs();
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            URL url = new URL("http://showlistings.example/data/Logo/helper/image_placeholder.png");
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


    // ////////////////////////////
    // //////////ASYNCTASK UPDATER/////////////
    // //////////////////////////
    private class UpdateAsynTask extends AsyncTask<Void, Void, Boolean> {

        public Cursor mCursorupdate;

        @Override
        protected Boolean doInBackground(Void... params) {
            // Also overwrites the fragment's shared mQuerySelection, as AsyncRunQuery does.
            mQuerySelection = buildQuerySelectionClause();

            // The showing-now fragment queries with its own id; every other id queries as
            // SHOWING_NOW_ACTIVITY.
            if (mFragmentId == Common.SHOWING_NOW_FRAGMENT) {

                try {

                    mCursorupdate = mApp.getDBAccessHelper().getShowNowCursor(
                            mContext, mQuerySelection, mFragmentId, getCurrentalyDateTime());    // Current Date/Time

                } catch (final Exception e) {

                    // When the first query throws, it creates the schedule table for today's UTC
                    // date and retries once. If the retry also fails, the first exception is
                    // logged and reported as non-fatal, and the task returns false.
                    try {
                        mApp.getDBAccessHelper().CreatScheduleTable(getCurrentalyDateTime());

                        mCursorupdate = mApp.getDBAccessHelper().getShowNowCursor(
                                mContext, mQuerySelection, mFragmentId, getCurrentalyDateTime());

                    } catch (final Exception e1) {

                        Log.e("ShowingNowFreg", e.getMessage());

                        mApp.getDefaultTracker().send(new HitBuilders.ExceptionBuilder()
                                .setDescription(new StandardExceptionParser(mContext, null)
                                        .getDescription(Thread.currentThread().getName(), e))
                                .setFatal(false)
                                .build()
                        );
                        return false;
                    }

                }

            } else {
                try {

                    mCursorupdate = mApp.getDBAccessHelper().getShowNowCursor(
                            mContext, mQuerySelection, Common.SHOWING_NOW_ACTIVITY, getCurrentalyDateTime());    // Current Date/Time

                } catch (final Exception e) {
                    Log.e("ShowingNowFreg", e.getMessage());

                    mApp.getDefaultTracker().send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(mContext, null)
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
                    );
                    return false;
                }

            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A false result leaves the empty view unchanged.
            if (result) {
                if (webView != null) {
                    // No results
                    if (mCursorupdate.getCount() == 0) {
                        // A custom-favourites setting shows "no programme showing now"; otherwise
                        // the text depends on connectivity. A missing preference falls back to the
                        // default string "No name defined" for the comparison.
                        if (mApp.getSharedPreferences().getString(mContext.getResources().getString(R.string.shared_preferences_fav), "No name defined").equals(mContext.getResources().getString(R.string.shared_preferences_custom_fav))) {
                            mEmptyTextView.setText(R.string.there_is_no_showing_now_program);
                        } else if (mApp.isDeviceOnline()) {
                            mEmptyTextView.setText(R.string.please_wait_until_get_tv_schedule);
                        } else {
                            mEmptyTextView.setText(R.string.there_is_no_internet_connection);
                        }

                        mEmptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyTextView.setVisibility(View.GONE);
                    }

                }
            }
        }

        /**
         * For SHOWING_NOW_FRAGMENT the text is a complete where clause. For the other three ids it
         * opens with a Channel condition and closes a parenthesis before "as ChannelTable", so it
         * only forms valid SQL inside a subquery that the helper opens. A row matches when its
         * start time is at or before element 1 of mApp's date-time array and either its end time
         * is at or after that value or its EndDate is after today's UTC date, so a programme
         * ending on a later date still matches. Any other fragment id matches no case and returns
         * the previous mQuerySelection, which starts as "".
         */
        private String buildQuerySelectionClause() {
            String[] myLocalDateTime = mApp.getCurrentalyDateTime();
            switch (mFragmentId) {
                case Common.SHOWING_NOW_FRAGMENT:
                    mQuerySelection = "where Schedule.StartTime<='" + myLocalDateTime[1] + "' and (Schedule.EndTime>='" + myLocalDateTime[1] + "' or Schedule.EndDate>'" + getCurrentalyDateTime() + "')";
                    break;
                case Common.SHOWING_NOW_CATAGORIE:
                    mQuerySelection = "Channel.CID in ( select CID  from Channel_Cat where CATID=" + mID + ")) as ChannelTable where Schedule.StartTime<='" + myLocalDateTime[1] + "' and (Schedule.EndTime>='" + myLocalDateTime[1] + "' or Schedule.EndDate>'" + getCurrentalyDateTime() + "') and Schedule.CID=ChannelTable.CID";
                    break;
                case Common.SHOWING_NOW_PACKAGE:
                    mQuerySelection = "Channel.PID=" + mID + ") as ChannelTable where Schedule.StartTime<='" + myLocalDateTime[1] + "' and (Schedule.EndTime>='" + myLocalDateTime[1] + "' or Schedule.EndDate>'" + getCurrentalyDateTime() + "') and Schedule.CID=ChannelTable.CID";
                    break;
                case Common.SHOWING_NOW_COUNTRY:
                    mQuerySelection = "Channel.CountryID=" + mID + ") as ChannelTable where Schedule.StartTime<='" + myLocalDateTime[1] + "' and (Schedule.EndTime>='" + myLocalDateTime[1] + "' or Schedule.EndDate>'" + getCurrentalyDateTime() + "') and Schedule.CID=ChannelTable.CID";
                    break;
            }

            return mQuerySelection;
        }


    }// ^AsyncTask Class

    /**
     * Each run creates a new task, because an AsyncTask instance can be executed only once.
     */
    public Runnable queryRunnable = new Runnable() {
        public void run() {

            new AsyncRunQuery().execute();

        }
    };
    // ////////////////////////////
    // //////////ASYNCTASK/////////////
    // //////////////////////////
    public class AsyncRunQuery extends AsyncTask<RecyclerViewShowingNowFragment, Void, Boolean> {
        RecyclerViewShowingNowFragment LFragment;

        public void ForceCancel(boolean flag) {
            this.flag = flag;
        }

        boolean flag = true;

        @Override
        protected Boolean doInBackground(RecyclerViewShowingNowFragment... params) {
            mQuerySelection = buildQuerySelectionClause();

            // Same split and single table-creation retry as UpdateAsynTask: only the showing-now
            // fragment passes its own id.
            if (mFragmentId == Common.SHOWING_NOW_FRAGMENT) {
                try {

                    mCursor = mApp.getDBAccessHelper().getShowNowCursor(mContext,
                            mQuerySelection, mFragmentId, getCurrentalyDateTime());    // Current Date/Time

                } catch (final Exception e) {
                    try {
                        mApp.getDBAccessHelper().CreatScheduleTable(getCurrentalyDateTime());

                        mCursor = mApp.getDBAccessHelper().getShowNowCursor(
                                mContext, mQuerySelection, mFragmentId, getCurrentalyDateTime());

                    } catch (final Exception e1) {

                        Log.e("ShowingNowFreg", e.getMessage());

                        mApp.getDefaultTracker().send(new HitBuilders.ExceptionBuilder()
                                .setDescription(new StandardExceptionParser(mContext, null)
                                        .getDescription(Thread.currentThread().getName(), e))
                                .setFatal(false)
                                .build()
                        );
                        return false;
                    }

                }

            } else {
                try {
                    mCursor = mApp.getDBAccessHelper().getShowNowCursor(mContext,
                            mQuerySelection, Common.SHOWING_NOW_ACTIVITY, getCurrentalyDateTime());    // Current Date/Time

                } catch (final Exception e) {
                    Log.e("ShowingNowFreg", e.getMessage());

                    mApp.getDefaultTracker().send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(mContext, null)
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
                    );
                    return false;
                }

            }
            loadDBColumnNames();

            return true;
        }

        private void loadDBColumnNames() {
        }

        private String buildQuerySelectionClause() {
            String[] myLocalDateTime = mApp.getCurrentalyDateTime();
            switch (mFragmentId) {
                case Common.SHOWING_NOW_FRAGMENT:
                    mQuerySelection = "where Schedule.StartTime<='" + myLocalDateTime[1] + "' and (Schedule.EndTime>='" + myLocalDateTime[1] + "' or Schedule.EndDate>'" + getCurrentalyDateTime() + "')";
                    break;
                case Common.SHOWING_NOW_CATAGORIE:
                    mQuerySelection = "Channel.CID in ( select CID  from Channel_Cat where CATID=" + mID + ")) as ChannelTable where Schedule.StartTime<='" + myLocalDateTime[1] + "' and (Schedule.EndTime>='" + myLocalDateTime[1] + "' or Schedule.EndDate>'" + getCurrentalyDateTime() + "') and Schedule.CID=ChannelTable.CID";
                    break;
                case Common.SHOWING_NOW_PACKAGE:
                    mQuerySelection = "Channel.PID=" + mID + ") as ChannelTable where Schedule.StartTime<='" + myLocalDateTime[1] + "' and (Schedule.EndTime>='" + myLocalDateTime[1] + "' or Schedule.EndDate>'" + getCurrentalyDateTime() + "') and Schedule.CID=ChannelTable.CID";
                    break;
                case Common.SHOWING_NOW_COUNTRY:
                    mQuerySelection = "Channel.CountryID=" + mID + ") as ChannelTable where Schedule.StartTime<='" + myLocalDateTime[1] + "' and (Schedule.EndTime>='" + myLocalDateTime[1] + "' or Schedule.EndDate>'" + getCurrentalyDateTime() + "') and Schedule.CID=ChannelTable.CID";
                    break;
            }

            return mQuerySelection;
        }

        @Override
        public void onPostExecute(Boolean result) {

            super.onPostExecute(result);

            if (result) {
                // Any exception from reading the count or setting the text, including a null
                // cursor, is caught and ignored, and the log line is then skipped.
                try {
                    // No results
                    if (mCursor.getCount() == 0) {
                        if (mApp.getSharedPreferences().getString(mContext.getResources().getString(R.string.shared_preferences_fav), "No name defined").equals(mContext.getResources().getString(R.string.shared_preferences_custom_fav))) {
                            mEmptyTextView.setText(R.string.there_is_no_showing_now_program);
                        } else if (mApp.isDeviceOnline()) {
                            mEmptyTextView.setText(R.string.please_wait_until_get_tv_schedule);
                            mEmptyTextView.setText(R.string.there_is_no_showing_now_program_available_right_now);
                        } else {
                            mEmptyTextView.setText(R.string.there_is_no_internet_connection);
                        }

                        mEmptyTextView.setVisibility(View.VISIBLE);
                    }

                    Log.i("mAsyncUpdateFragment", "onPostExecute");

                } catch (NullPointerException e) {
                } catch (Exception e) {
                }

            } else {
                // A failed query, after any retry, restarts the main activity through the
                // application object.
                mApp.RestartMainActivityAny();
            }
        }


    }// ^AsyncTask Class

    /**
     * Starts a fresh UpdateAsynTask on each run, since a task instance cannot be executed twice.
     */
    public Runnable updateRecyclerView = new Runnable() {
        public void run() {

            UpdateAsynTask mUpdateAsynTask = new UpdateAsynTask();
            mUpdateAsynTask.execute();

        }
    };

    /**
     * Formats today's date in UTC as two-digit day, two-digit month and four-digit year separated
     * by dots, so the 5th of March gives "05.03." followed by the year. Near midnight the UTC date
     * can differ from the device's local date. The English locale keeps the digits ASCII.
     */
    private String getCurrentalyDateTime() {
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String convertedDate = dateFormat.format(cal.getTime());

        return convertedDate;
    }

    /**
     * Forwards the result to the plugin recorded by startActivityForResult or
     * setActivityResultCallback, if there is one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets downloads and shares already queued finish but rejects new ones, so
        // calling saveImage after this throws RejectedExecutionException.
        mShareExecutor.shutdown();
    }


    /**
     * Send generic message to activity
     */
    @Override
    public Object onMessage(String id, Object data) {
        // NOP
        return null;
    }


    /**
     * Cached pool handed to plugins through getThreadPool; threads are created on demand and
     * reused when idle.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();


    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }


    /**
     * Requests are dropped; no permission dialog is shown and no plugin callback follows.
     */
    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        // NOP
    }


    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        // NOP
    }


    /**
     * Reports every permission as not granted.
     */
    @Override
    public boolean hasPermission(String permission) {
        return false;
    }


    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

        this.activityResultCallback = plugin;
    }

    /**
     * Records the plugin that should get the result and saves keepRunning before clearing it. The
     * super call goes through this fragment, so the result returns to onActivityResult above with
     * the same request code.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * From KitKat on, returns the status-bar height divided by 3 with integer division, so 75
     * gives 25 and 64 gives 21; older versions get 0.
     */
    private int applyPadding() {
        int dp = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = Common.getStatusBarHeight(mContext);
            dp = statusBarHeight / 3;
        } else {
            dp = 0;
        }
        return dp;
    }



}// ^Class
