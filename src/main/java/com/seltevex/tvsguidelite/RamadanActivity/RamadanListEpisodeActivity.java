/*
 * Shows the episode list of one Ramadan show and opens a chosen episode, with interstitial ads in
 * between when in trial mode. onCreate reads Title, ID and ExtraID from the launching intent, sets
 * up the toolbar and a loading header, and posts queryRunnable 250 ms later. Its AsyncRunQuery
 * builds the adapter on the UI thread and calls doUpdate, which queues a Volley request; the
 * response replaces the shared items array and reveals the list. A row tap reaches onClickButton,
 * which stores the episode's extras and either shows a loaded interstitial, whose close handler
 * calls startEpisode, or calls startEpisode directly.
 */
package com.seltevex.tvsguidelite.RamadanActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.MyViews.RecyclerViewSmooth;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RecyclerViewFragment.DividerItemDecoration;
import com.seltevex.tvsguidelite.Request.RamadanRequest;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.MySingleton;
import com.seltevex.tvsguidelite.WebActivity.HTML5WebView;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.w3c.dom.NodeList;

public class RamadanListEpisodeActivity extends AppCompatActivity {

    private AsyncRunQuery asyncRunQuery;
    /**
     * Each run creates a fresh AsyncRunQuery, because an AsyncTask instance can be executed only
     * once, so reposting this runnable needs a new task every time.
     */
    public Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            asyncRunQuery = new AsyncRunQuery();
            // Runs queries in parallel, on the thread pool executor.
            asyncRunQuery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };
    /**
     * mFrom and mTo are joined into the range text handed to doUpdate; with the defaults it reads
     * "&from=0&to=16".
     */
    int mFrom = 0;
    int mTo = 16;
    private Handler mHandler;
    /* Gives access to global Tracking */
    private Tracker mTracker;
    LinearLayout mContentLayout;
    RamadanListEpisodeRecyclerViewAdapter mRecyclerViewAdapter;
    Toolbar toolbar;
    public Handler mHandler1 = new Handler();
    private ImageView mHeaderImage;
    public byte[] mHeaderImagePath;
    ProgressBar mProgressBar;
    RelativeLayout mLinlaHeaderProgress;
    RecyclerViewSmooth rvUsers;
    private Context mContext;
    private static final String IMAGE_CACHE_DIR = "thumbs";
    TextView mEmptyTextView;
    private RelativeLayout mDrawerParentLayout;
    private int mFragmentId;
    private int mID;
    Fragment fragment;
    private Common mApp;
    InterstitialAd mInterstitialAd;
    FrameLayout mFragmentContainer;
    Bundle bundle;
    TextView mActionBarViewTitle;
    private ActionBar mActionBar;
    public LinearLayout mToolbarContainer;
    private ProgressBar mLoadMoreProgressBar;
    DocumentBuilderFactory icFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder icBuilder;
    public HTML5WebView mWebView;

    NodeList nodeListitem, nodeListrest;
    public String mHeaderText,mExtraID;
    /**
     * Episode list shared with the adapter. It starts as an empty array, so the adapter built in
     * AsyncRunQuery shows no rows until the Volley response replaces this field and is passed in
     * through setDataset.
     */
    JSONArray items = new JSONArray();
    AdViewHelper mAdViewHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application context is cast to Common, so the app's Application class must be
        // Common. The tracker, shared preferences, online check and request setup all go through
        // mApp.
        mContext=this.getApplicationContext();
        mApp = ((Common) mContext);
        mHandler = new Handler();

        /* Setup a new global Tracker through google analytics */
        mTracker = mApp.getDefaultTracker();

        // The theme is set before super.onCreate and setContentView so that the views inflated
        // afterwards pick it up.
        this.setTheme(R.style.AppTheme1);overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramadan);

        mDrawerParentLayout = (RelativeLayout) findViewById(R.id.browser_sub_drawer_parent);
        rvUsers = (RecyclerViewSmooth) findViewById(R.id.rvUsers);
        mContentLayout=(LinearLayout)findViewById(R.id.linearParent);
        mToolbarContainer =(LinearLayout) findViewById(R.id.header);
        mLoadMoreProgressBar = (ProgressBar) findViewById(R.id
                .circle_progress_bar_load_more);

        // This runs only after mToolbarContainer and mContentLayout are looked up, because
        // applyPadding pads both of them.
        applyPadding();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true); // show or hide the default home button
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View mActionBarView=LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);

        mActionBarViewTitle= (TextView) mActionBarView.findViewById(R.id.title);
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        getSupportActionBar().setCustomView(mActionBarView);

        // The launching intent must carry extras, otherwise getExtras() is null and these lines
        // throw. ID selects the feed URL in doUpdate and is passed on to the adapter; ExtraID
        // becomes the rsid query value.
        mHeaderText=getIntent().getExtras().getString("Title");
        mID=getIntent().getExtras().getInt("ID");
        mExtraID=getIntent().getExtras().getString("ExtraID");

        mActionBarViewTitle.setText(mHeaderText);

        rvUsers.setLayoutManager(new LinearLayoutManager(this));
        rvUsers.addItemDecoration(new DividerItemDecoration(this, R.drawable.recycler_divider));
        mProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar);
        mLinlaHeaderProgress=(RelativeLayout)  findViewById(R.id.linlaHeaderProgress);
        // The loading header stays visible and the content hidden until doUpdate's response or
        // error listener swaps them.
        mLinlaHeaderProgress.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mEmptyTextView = (TextView) findViewById(R.id.empty_view_text);
        mEmptyTextView.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Light"));
        mEmptyTextView.setPaintFlags(mEmptyTextView.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

        // The first load starts 250 ms after onCreate, through queryRunnable and AsyncRunQuery.
        mHandler.postDelayed(queryRunnable, 250);

        InitAD();

    }


    /**
     * The interstitial is always created because onClickButton calls isLoaded on it, but an ad is
     * requested only when the TRIAL preference is true, which is also its default. With no loaded
     * ad, taps go straight to startEpisode.
     */
    public void InitAD() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.banner_ad_unit_id_for_Episode_Play));

        // Set an AdListener for the InterstitialAd.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is requested before leaving so a later tap can show one again; then
                // the episode whose extras onClickButton stored is opened.
                requestNewInterstitial();
                startEpisode();
            }
        });
        if (mApp.getSharedPreferences().getBoolean("TRIAL", true)) {
            mAdViewHelper = new AdViewHelper(RamadanListEpisodeActivity.this, (LinearLayout) findViewById(R.id.linearParent), Common.SUB_LIST_ACTIVITY);
            mAdViewHelper.refresh();
            requestNewInterstitial();
        }


    }

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * From KitKat on, the toolbar container is pushed below the status bar and the content layout
     * below both bars. With a 24 px status bar and a 56 px action bar, the content's top padding
     * becomes 80 px. Below KitKat the padding is left as it is.
     */
    private void applyPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES
                .KITKAT) {
            int statusBarHeight = Common.getStatusBarHeight(mContext);
            mToolbarContainer.setPadding(0, statusBarHeight, 0, 0);

            TypedValue tv = new TypedValue();
            int actionBarHeight = 0;
            // actionBarHeight stays 0 when the theme does not resolve actionBarSize, and then the
            // content is padded by the status bar height alone.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());

            Common.getNavigationBarHeight(mContext);
            if (mContentLayout != null)
                mContentLayout.setPadding(mContentLayout.getPaddingLeft(),
                        statusBarHeight + actionBarHeight,
                        mContentLayout.getPaddingRight(), mContentLayout
                                .getPaddingBottom());

        }

    }

    @Override
    public void onStop() {
        super.onStop();


        if(mWebView != null)
        mWebView.stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdViewHelper != null)
            mAdViewHelper.resume();
    }

    /**
     * The ad helper is paused before super.onPause; the pending transition is overridden here so
     * that leaving this screen also fades.
     */
    @Override
    protected void onPause() {
        if (mAdViewHelper != null)
            mAdViewHelper.pause();
        super.onPause();

        if(mWebView != null)
        mWebView.onPause();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        if (mAdViewHelper != null)
            mAdViewHelper.destroy();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Builds the feed URL from mID and mExtraID, sends a screen-view hit, and queues a
     * RamadanRequest on the app-wide Volley queue. Both listeners run on the main thread and
     * replace the loading header with either the list or the empty-state text.
     */
    private void doUpdate(String fromTo, boolean flag) {

        /* Setting up the Feed URL */
        String serverURL = "";

        // A URL is set only when mID is RAMADAN_EPISODE_LIST_ACTIVITY; rsid carries the ExtraID
        // from the launching intent.
        switch (mID) {
            case Common.RAMADAN_EPISODE_LIST_ACTIVITY:
                serverURL ="http://schedule-service.example/admin/webservices/core/getRamadanShowEpisode.php?rsid="+mExtraID;
                break;
        }

        mTracker.setScreenName("Ramadan~EpsiodeList");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Log.i("Newssss",serverURL);


        RamadanRequest stringRequest = new RamadanRequest(Request.Method.GET, flag, items, mApp, serverURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The field is kept in step with what the adapter shows, since items is
                        // also what the next RamadanRequest is built with.
                        items=response;

                        // The adapter is created in AsyncRunQuery before this request is queued,
                        // so this branch is the normal path.
                        if (mRecyclerViewAdapter != null) {
                            mRecyclerViewAdapter.setDataset(response);
                            mRecyclerViewAdapter.notifyDataSetChanged();
                            mContentLayout.setVisibility(View.VISIBLE);
                            mLinlaHeaderProgress.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // When the device is online the list area is shown with whatever items holds;
                // offline, the empty-state text is shown instead. Either way the loading header is
                // then hidden.
                if (mApp.isDeviceOnline())
                mContentLayout.setVisibility(View.VISIBLE);
                else
                    mEmptyTextView.setVisibility(View.VISIBLE);


                mLinlaHeaderProgress.setVisibility(View.GONE);
            }
        });

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }


    /**
     * doInBackground does no work, so the task only serves to reach onPostExecute on the UI thread
     * after a pass through the thread pool.
     */
    public class AsyncRunQuery extends AsyncTask<Void, Void, Void> {

        int internetFlag = 0;

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                // The adapter receives the current items array, empty on the first run, and is
                // attached before doUpdate so that the response listener finds it non-null.
                mRecyclerViewAdapter = new RamadanListEpisodeRecyclerViewAdapter(RamadanListEpisodeActivity.this,mContext, items, mID);
                rvUsers.setAdapter(mRecyclerViewAdapter);
                rvUsers.setItemAnimator(new DefaultItemAnimator());

                if (internetFlag == 1) {
                    mEmptyTextView.setVisibility(View.VISIBLE);
                }
            /* Start downloading the feed */
                doUpdate("&from=" + mFrom + "&to=" + mTo, false);

            }
            catch (NullPointerException e){

            }


        }

    }

    /**
     * Reads the tags that the adapter sets on each row. The type_home tag is cast to Integer, so it must
     * be stored as an int. The bundle is kept in a field so startEpisode can still use it after
     * the ad closes. A later tap overwrites it.
     */
    public void onClickButton(final View v) {

            bundle = new Bundle();
            bundle.putString("Title", (String) v.getTag(R.string.title));
            bundle.putInt("ID", (Integer) v.getTag(R.string.type_home));
            bundle.putString("Link", (String) v.getTag(R.string.Link));
            bundle.putString("ExtraID", (String) v.getTag(R.string.ID));


            // isLoaded is false outside trial mode or while an ad is still loading, and in that
            // case the episode opens at once.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startEpisode();

            }


    }

    /**
     * Opens RamadanEpisodeActivity with the extras saved by the last tap. onClickButton must have
     * run first, since bundle is only assigned there.
     */
    public void startEpisode() {
        Intent intent = new Intent();
        intent = new Intent(mContext, RamadanEpisodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }






}
