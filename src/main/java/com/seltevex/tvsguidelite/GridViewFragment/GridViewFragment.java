/*
 * Hosts a Cordova web view that loads the bundled index.html. The page's selection comes from the
 * fragment id, plus a flag for custom-favourites mode. Its public methods show or hide a progress
 * overlay and run page functions such as opening the drawer or refreshing after sign-in, each
 * posted to the UI thread. Links from the page become intents for BrowserSubListActivity or
 * ShowingNowActivity. A separate AsyncTask reloads a database cursor into mCursor, which onDestroy
 * closes.
 */
package com.seltevex.tvsguidelite.GridViewFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.seltevex.tvsguidelite.BrowserSubListActivity.BrowserSubListActivity;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowingNowActivity.ShowingNowActivity;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.CordovaView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;

public class GridViewFragment extends Fragment {
    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    public Handler mHandler = new Handler();
    public Handler mHandler2 = new Handler();
    public int mFragmentId;
    View mProgressView;
    LinearLayout mToolbarContainer;
    MainActivity parentActivity;
    RelativeLayout mCordovaWebViewContiner;
    private CordovaWebView webView;
    private TextView mEmptyTextView;
    private Context mContext;
    private int mToolbarHeight;
    private GridView mGridView;
    /**
     * Cursor written by the background task and closed both by the next update and by onDestroy;
     * getCursor returns it as is.
     */
    private Cursor mCursor;
    private String mQuerySelection = "";
    private HashMap<Integer, String> mDBColumnsMap;
    private View mRootView;
    private String mFragmentTitle;
    private RelativeLayout mGridViewContainer;
    private Common mApp;
    private static final String IMAGE_CACHE_DIR = "thumbs";


    private GridViewFragment mFragment;

    public Runnable initGridView = new Runnable() {

        @Override
        public void run() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_grid_view, container, false);
        mContext = this.getActivity().getApplicationContext();
        parentActivity = (MainActivity) getActivity();
        mApp = (Common) mContext;
        mFragment = this;
        // The fragment must be created with an arguments bundle. A missing FragmentId key reads as
        // 0, which getFragId maps to selection 1.
        mFragmentId = getArguments().getInt("FragmentId");
        mCordovaWebViewContiner = (RelativeLayout) mRootView.findViewById(R.id.SystemWebView_container);
        mProgressView = (View) mRootView.findViewById(R.id.linlaHeaderProgress2);

        // f=1 marks custom-favourites mode, meaning the stored fav preference equals the
        // custom-fav string; otherwise f=0.
        String fav = "0";
        if (mApp.getSharedPreferences().getString(mContext.getResources().getString(R.string.shared_preferences_fav), "No name defined").equals(mContext.getResources().getString(R.string.shared_preferences_custom_fav))) {
            fav = "1";
        }

        // Example: mFragmentId 2 in custom mode loads index.html?selection=3&f=1. CordovaView gets
        // the activity, not the application context.
        CordovaView mCordovaWeb = new CordovaView(parentActivity, "file:///android_asset/www/index.html?selection=" + String.valueOf(getFragId()) + "&f=" + fav);
        webView = mCordovaWeb.getCordovaWebView();
        mCordovaWebViewContiner.addView(webView.getView());
        return mRootView;
    }


    /**
     * Builds a Cordova web view step by step. It restores interface state, reads preferences and
     * plugin entries from config.xml, lets intent extras override those preferences, then creates
     * the engine. init must run before onCordovaInit, which uses the plugin manager set up by
     * init, and the isInitialized check stops a second init. The new view replaces the webView
     * field and loads the same URL as onCreateView. onCreateView must have run first, since this
     * reads mApp, mContext and the container.
     */
    protected void loadConfig(Bundle savedInstanceState) {
        CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(getActivity());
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
        RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        webView.getView().setLayoutParams(wvlp);

        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(webView.getPluginManager());

        String fav = "0";
        if (mApp.getSharedPreferences().getString(mContext.getResources().getString(R.string.shared_preferences_fav), "No name defined").equals(mContext.getResources().getString(R.string.shared_preferences_custom_fav))) {
            fav = "1";
        }

        webView.loadUrl("file:///android_asset/www/index.html?selection=" + String.valueOf(getFragId()) + "&f=" + fav);

        mCordovaWebViewContiner.addView(webView.getView());

    }

    // Maps the fragment id to the selection used by the web page
    private int getFragId() {
        // Ids 1 to 4 become 2 to 5; every other id, including 0, stays at 1.
        int fragId;
        fragId = 1;
        switch (mFragmentId) {
            case 1:
                fragId = 2;
                break;
            case 2:
                fragId = 3;
                break;
            case 3:
                fragId = 4;
                break;
            case 4:
                fragId = 5;
                break;
        }
        return fragId;
    }

    /**
     * Opens BrowserSubListActivity with the page's link data and this tab's mapped id from
     * getNewFragmentId. It is started through MainActivity's three-argument startActivityForResult
     * with request code 3.
     */
    public void channelListActivity(String link, String section, String selection, String nofav, String name) {
        Log.e("Channel_list_ACTIVITY", link);
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", getNewFragmentId());
        bundle.putString("Link", link);
        bundle.putString("Section", section);
        bundle.putString("Selection", selection);
        bundle.putString("NOfav", nofav);
        bundle.putString("Name", name);

        Intent intent = new Intent(parentActivity, BrowserSubListActivity.class);
        intent.putExtras(bundle);
        parentActivity.startActivityForResult(parentActivity, intent, 3);
    }


    /**
     * The link becomes a query string on showing.html: for example, "id=7" gives
     * "/showing.html?id=7". The padding value appears only in the log.
     */
    public void showingNowActivity(String Link, String name) {
        Log.e("showing_now_ACTIVITY", Link+"&pad="+applyPadding());

        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.SHOWING_NOW_ACTIVITY);
        bundle.putString("headerText", name);
        bundle.putString("Link", "/showing.html?" + Link);
        Intent intent = new Intent(mContext, ShowingNowActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void progressBar() {
        // Views may only be changed on the UI thread, so the change is posted there. getActivity()
        // is null once the fragment is detached, so a call then throws NullPointerException.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
            }
        });
    }


    public void progressBarShow() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }


    public void openDrawer() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A javascript: URL runs the script in the loaded page, here its openDrawer
                // function.
                webView.loadUrl("javascript:openDrawer()");
            }
        });

    }

    public void closeDrawer() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing runs the page's mReset function.
                webView.loadUrl("javascript:mReset()");
            }
        });

    }

    public void notifyLoginUpdate() {
        Log.e("notifyLoginUpdate", "notifyLoginUpdate");
    }

    public void doLoginRefresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:onSignIn(0)");
            }
        });
    }

    public void doSwitchFavRefresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the mapped selection: for example, mFragmentId 3 runs
                // app.doSwitchFavRefresh(4);.
                webView.loadUrl("javascript:app.doSwitchFavRefresh(" + String.valueOf(getFragId()) + ");");
            }
        });
    }

    public int getFragmentId() {
        return mFragmentId;


    }

    /**
     * Maps Common.CATAGORIE_FRAGMENT, PACKAGE_FRAGMENT and COUNTRY_FRAGMENT to their _ACTIVITY
     * counterparts; any other id gives -1.
     */
    private int getNewFragmentId() {
        int newFragId;
        switch (mFragmentId) {
            case Common.CATAGORIE_FRAGMENT:
                newFragId = Common.CATAGORIE_FRAGMENT_ACTIVITY;
                break;
            case Common.PACKAGE_FRAGMENT:
                newFragId = Common.PACKAGE_FRAGMENT_ACTIVITY;
                break;
            case Common.COUNTRY_FRAGMENT:
                newFragId = Common.COUNTRY_FRAGMENT_ACTIVITY;
                break;
            default:
                newFragId = -1;
                break;
        }
        return newFragId;
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
    }


    public Cursor getCursor() {
        return mCursor;
    }

    public void updatedata() {
        UpdaterViewCompleteAsyncTask mUpdater1 = new UpdaterViewCompleteAsyncTask();
        // The thread-pool executor lets several updates run at once, each closing and replacing
        // the same mCursor.
        mUpdater1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last cursor stored by the background task.
        if (mCursor != null)
            mCursor.close();
    }


    private int applyPadding(){
        // From KitKat on, returns a third of the status bar height using integer division, so 75
        // becomes 25; older versions get 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Common.getStatusBarHeight(mContext)/3;
        }else{
            return 0;
        }
    }
     private class UpdaterViewCompleteAsyncTask extends AsyncTask<Void, Void, Boolean> {
        int count = 0;

        boolean isRunning = true;

        public void stop() {
            isRunning = false;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // mCursor is assigned on the background thread; the one it replaces is closed.
                if (mCursor != null)
                    mCursor.close();
                // Queries by mQuerySelection and mFragmentId through the Common application's
                // database helper.
                mCursor = mApp.getDBAccessHelper().getFragmentCursor(mContext, mQuerySelection, mFragmentId);
            } catch (Exception e) {
                Log.e("GridViewFrag", String.valueOf(e.getMessage()));
                // Any failure is logged and sent to the analytics tracker as a non-fatal exception
                // described by StandardExceptionParser, and the task returns false.
                mApp.getDefaultTracker().send(new HitBuilders.ExceptionBuilder()
                        .setDescription(
                                new StandardExceptionParser(mContext, null)
                                        .getDescription(Thread.currentThread().getName(), e))
                        .setFatal(false)
                        .build());
                return false;
            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {

            }
        }

    }

}
