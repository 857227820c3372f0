/*
 * Shows one Ramadan show as a list: a header with the show's details and video, then its episodes,
 * filled by one network request. onCreate reads the Title, ID and ExtraID extras, shows a progress
 * header and posts queryRunnable, whose task builds the adapter on the main thread and calls
 * doUpdate to queue the request; the response replaces the adapter's data and reveals the content.
 * Tapping an episode copies the row's tags into the shared bundle field and opens
 * RamadanEpisodeActivity, after an interstitial ad when one is loaded. The adapter creates the
 * HTML5WebView and stores it in mWebView so the lifecycle methods here can manage it.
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
import com.seltevex.tvsguidelite.Request.RamadanShowDetailsRequest;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.MySingleton;
import com.seltevex.tvsguidelite.WebActivity.HTML5WebView;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class RamadanShowDetailsActivity extends AppCompatActivity {

    /**
     * Taken from the "Title" extra and shown in the custom action bar title view.
     */
    public String mHeaderText;
    private int mID;
    int mFrom = 0;
    int mTo = 16;
    public byte[] mHeaderImagePath;
    private Context mContext;
    Toolbar toolbar;
    private ActionBar mActionBar;
    TextView mActionBarViewTitle;
    RelativeLayout mLinlaHeaderProgress;
    /**
     * Taken from the "ExtraID" extra and sent as the rsid query parameter of the details request.
     */
    public String mExtraID;
    private AsyncRunQuery asyncRunQuery;
    public Handler mHandler1 = new Handler();
    NodeList nodeListitem, nodeListrest;
    private RelativeLayout mDrawerParentLayout;
    public LinearLayout mToolbarContainer;
    private ImageView mHeaderImage;
    TextView mEmptyTextView;
    ProgressBar mProgressBar;
    private static final String IMAGE_CACHE_DIR = "thumbs";
    /**
     * Passed both to the adapter at construction and to the request, so both start from the same
     * list object; the response list later replaces it inside the adapter.
     */
    ArrayList<Object> items = new ArrayList<Object>();
    Fragment fragment;
    FrameLayout mFragmentContainer;
    /**
     * Null until the adapter binds the header row, which is why every lifecycle method checks it
     * before use.
     */
    public HTML5WebView mWebView;
    LinearLayout mContentLayout;
    /**
     * Filled by onClickButton and read by startEpisode, also when startEpisode runs later from the
     * ad's onAdClosed, so startEpisode needs an earlier onClickButton to have set it.
     */
    Bundle bundle;
    InterstitialAd mInterstitialAd;
    AdViewHelper mAdViewHelper;
    RamadanShowDetailsRecyclerViewAdapter mRecyclerViewAdapter;
    RecyclerViewSmooth rvUsers;
    private Common mApp;
    private Tracker mTracker;
    private Handler mHandler;
    private ProgressBar mLoadMoreProgressBar;
    private int mFragmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application context must be a Common, or this cast throws ClassCastException.
        mContext = this.getApplicationContext();
        mApp = (Common) mContext;
        mHandler = new Handler();
        mTracker = mApp.getDefaultTracker();
        // The theme is set before super.onCreate and setContentView so views inflated below take
        // AppTheme1.
        setTheme(R.style.AppTheme1);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramadan);
        mDrawerParentLayout = (RelativeLayout) findViewById(R.id.browser_sub_drawer_parent);
        rvUsers = (RecyclerViewSmooth) findViewById(R.id.rvUsers);
        mContentLayout = (LinearLayout) findViewById(R.id.linearParent);
        mToolbarContainer = (LinearLayout) findViewById(R.id.header);
        mLoadMoreProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar_load_more);

        // Must follow the lookups of mToolbarContainer and mContentLayout above, since
        // applyPadding pads both.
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
            public void onClick(View view) {
                onBackPressed();
            }
        });
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        mActionBarViewTitle = (TextView) mActionBarView.findViewById(R.id.title);
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        getSupportActionBar().setCustomView(mActionBarView);

        // getExtras() must not be null here; a missing "ID" key yields 0 and a missing string key
        // yields null.
        mHeaderText = getIntent().getExtras().getString("Title");
        mID = getIntent().getExtras().getInt("ID");
        mExtraID = getIntent().getExtras().getString("ExtraID");

        mActionBarViewTitle.setText(mHeaderText);

        rvUsers.setLayoutManager(new LinearLayoutManager(this));
        rvUsers.addItemDecoration(new DividerItemDecoration(this, R.drawable.recycler_divider));

        mProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar);
        mLinlaHeaderProgress = (RelativeLayout) findViewById(R.id.linlaHeaderProgress);
        // The progress header stays up and the content hidden until the request's success or error
        // callback flips them.
        mLinlaHeaderProgress.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);

        mEmptyTextView = (TextView) findViewById(R.id.empty_view_text);
        mEmptyTextView.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Light"));

        mEmptyTextView.setPaintFlags(mEmptyTextView.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

        // Starting the query 250 ms later on the main thread lets the first layout pass finish
        // before the adapter is attached.
        mHandler.postDelayed(queryRunnable, 250);

        InitAD();
    }


    public void InitAD() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.banner_ad_unit_id_for_Episode_Play));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is loaded before the episode opens, so a later tap can show one
                // again.
                requestNewInterstitial();
                startEpisode();
            }
        });
        // TRIAL counts as true when never stored; when false no banner or interstitial is loaded,
        // so isLoaded() stays false and onClickButton opens the episode directly.
        if (mApp.getSharedPreferences().getBoolean("TRIAL", true)) {
            mAdViewHelper = new AdViewHelper(this, (LinearLayout) findViewById(R.id.linearParent), Common.SUB_LIST_ACTIVITY);
            mAdViewHelper.refresh();
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Makes room under the status bar on KitKat and later: with a 24 px status bar and a 56 px
     * action bar, the toolbar container gets 24 px top padding and the content 80 px.
     */
    private void applyPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = Common.getStatusBarHeight(mContext);
            mToolbarContainer.setPadding(0, statusHeight, 0, 0);

            TypedValue tv = new TypedValue();
            int actionBarHeight = 0;
            // If the attribute does not resolve, actionBarHeight stays 0 and only the status bar
            // height pads the content.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            int naviHeight = Common.getNavigationBarHeight(mContext);
            if (mContentLayout != null) {
                mContentLayout.setPadding(
                        mContentLayout.getPaddingLeft(),
                        statusHeight + actionBarHeight,
                        mContentLayout.getPaddingRight(),
                        mContentLayout.getPaddingBottom()
                );
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any page or video still loading in the header's web view while the activity is
        // hidden.
        if (mWebView != null)
            mWebView.stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdViewHelper != null)
            mAdViewHelper.resume();
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, the web view after it.
        if (mAdViewHelper != null)
            mAdViewHelper.pause();
        super.onPause();
        if (mWebView != null)
            mWebView.onPause();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Banner and web view are released before super.onDestroy tears the activity down.
        if (mAdViewHelper != null)
            mAdViewHelper.destroy();
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            asyncRunQuery = new AsyncRunQuery();
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            asyncRunQuery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    (Void) null);
        }
    };

    private void doUpdate(String fromTo, boolean flag) {
        String serverURL = "";
        // Only the RAMADAN_SHOW_DETAILS_ACTIVITY case builds a request URL from mExtraID.
        switch (mID) {
            case Common.RAMADAN_SHOW_DETAILS_ACTIVITY:
                serverURL = "http://media-listings.example/admin/webservices/core/getRamadanShowDetails.php?rsid=" + mExtraID;
                break;
        }
        // A screen view hit is sent on every call, not once per activity.
        mTracker.setScreenName("Ramadan~ShowDetails");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Log.i("Newssss", serverURL);
        RamadanShowDetailsRequest stringRequest = new RamadanShowDetailsRequest(Request.Method.GET, flag, items, mApp, serverURL,
                new Response.Listener<ArrayList<Object>>() {
                    @Override
                    public void onResponse(ArrayList<Object> response) {
                        // The response list replaces the adapter's dataset; this call depends on
                        // onPostExecute having created the adapter first.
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
                // When online the content layout is shown with whatever the adapter holds; when
                // offline the empty-state text is shown instead, and in both cases the progress
                // header is hidden.
                if (mApp.isDeviceOnline()) {
                    mContentLayout.setVisibility(View.VISIBLE);
                } else {
                    mEmptyTextView.setVisibility(View.VISIBLE);
                }
                mLinlaHeaderProgress.setVisibility(View.GONE);
            }
        });
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    DocumentBuilderFactory icFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder icBuilder;

    /**
     * Its work is done in onPostExecute, which runs on the main thread where views and the adapter
     * may be set up.
     */
    public class AsyncRunQuery extends
            AsyncTask<Void, Void, Void> {
        int internetFlag = 0;

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // The adapter starts over the shared items list and gets mID and this activity so
                // rows can call back into it.
                mRecyclerViewAdapter = new RamadanShowDetailsRecyclerViewAdapter(RamadanShowDetailsActivity.this, mContext, items, mID);
                rvUsers.setAdapter(mRecyclerViewAdapter);
                rvUsers.setItemAnimator(new DefaultItemAnimator());
                if (internetFlag == 1) {
                    mEmptyTextView.setVisibility(View.VISIBLE);
                }
                // Passes a range string of "&from=0&to=16" and flag false to doUpdate.
                doUpdate("&from=" + 0 + "&to=" + 16, false);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Reads the tags the adapter set on an episode row; the keys title, type_home, Link and ID
     * must match those used there.
     */
    public void onClickButton(View view) {
        bundle = new Bundle();
        bundle.putString("Title", (String) view.getTag(R.string.title));
        // Unboxing the type_home tag throws NullPointerException for a view that has no such tag.
        bundle.putInt("ID", (Integer) view.getTag(R.string.type_home));
        bundle.putString("Link", (String) view.getTag(R.string.Link));
        bundle.putString("ExtraID", (String) view.getTag(R.string.ID));
        // Only the episode type acts; for any other type the bundle is filled but nothing opens.
        switch ((Integer) view.getTag(R.string.type_home)) {
            case Common.RAMADAN_EPISODE_ACTIVITY:
                // When the ad is shown, the episode opens from onAdClosed instead of here.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startEpisode();
                }
                break;
        }
    }

    /**
     * Starts RamadanEpisodeActivity with the Title, ID, Link and ExtraID values held in bundle.
     */
    public void startEpisode() {
        Intent intent = new Intent();
        intent = new Intent(mContext, RamadanEpisodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
