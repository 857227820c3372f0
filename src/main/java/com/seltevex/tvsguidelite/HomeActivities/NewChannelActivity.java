/*
 * Shows the new channel feed in a RecyclerView and loads more entries as the user scrolls to the
 * bottom. onCreate builds the toolbar and list layout, shows the header spinner, then posts
 * queryRunnable after 250 ms. That starts AsyncRunQuery, whose onPostExecute runs on the main
 * thread: it attaches the adapter and scroll listener, then sends the first Volley POST with date
 * FIRST. Both request callbacks replace the shared items list and the adapter's dataset. The
 * scroll listener sends the last item's pubdate to ask for the next page, and the loading flag
 * keeps a second load-more request from starting until the current one answers.
 */
package com.seltevex.tvsguidelite.HomeActivities;

import android.content.Context;
import android.database.Cursor;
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.HomeActivities.HomeItem.BoxOfficeItems;
import com.seltevex.tvsguidelite.MyViews.RecyclerViewSmooth;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RecyclerViewFragment.DividerItemDecoration;
import com.seltevex.tvsguidelite.RecyclerViewFragment.InsetDecoration;
import com.seltevex.tvsguidelite.Request.NewChannelFeedRequest;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class NewChannelActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Main-thread handler used only to post queryRunnable with a delay from onCreate.
     */
    private Handler mHandler;
    private Common mApp;
    private Context mContext;
    public String mHeaderText;
    public byte[] mHeaderImagePath;
    Fragment fragment;
    FrameLayout mFragmentContainer;
    private LinearLayout mContentLayout;

    private RelativeLayout mDrawerParentLayout;

    Cursor mCursor;

    LinearLayout mLinlaHeaderProgress;
    DocumentBuilderFactory icFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder icBuilder;
    NodeList nodeListitem;
    NodeList nodeListrest;
    public Handler mHandler1 = new Handler();
    /* handle loading progress bar */
    private ProgressBar mLoadMoreProgressBar;
    /**
     * True means a load-more request may start. The scroll listener clears it before calling
     * getMoreItem, and both of getMoreItem's callbacks set it back.
     */
    private boolean loading = true;
    private int overallXScroll = 0;
    // id related to feed title
    private int mID;
    LinearLayoutManager mLinearLayoutManager;
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    int[] pastVisiblesItemsArray;
    int mCardHight;

    RecyclerViewSmooth rvUsers;
    private ImageView mHeaderImage;
    TextView mActionBarViewTitle;


    private ActionBar mActionBar;
    private int mFragmentId;

    NewChannelRecyclerViewAdapter mRecyclerViewAdapter;
    private static final String IMAGE_CACHE_DIR = "thumbs";
    /**
     * Builds a new AsyncRunQuery on every run, because an AsyncTask instance can be executed only
     * once. THREAD_POOL_EXECUTOR keeps it from waiting behind other AsyncTasks on the default
     * serial executor.
     */
    public Runnable queryRunnable = new Runnable() {
        public void run() {
            asyncRunQuery = new AsyncRunQuery();
            asyncRunQuery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }
    };
    private AsyncRunQuery asyncRunQuery;
    ProgressBar mProgressBar;
    TextView mEmptyTextView;
    /**
     * Starts empty and is handed to the adapter by reference in onPostExecute. Each successful
     * response reassigns this field to the returned list, and it is also passed into every
     * NewChannelFeedRequest.
     */
    List<BoxOfficeItems> items = new ArrayList<>();
    private NewChannelActivity mActivity;

    public LinearLayout mToolbarContainer;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        // The cast requires the application class to be Common; any other class throws
        // ClassCastException here.
        mApp = (Common) mContext;

        mHandler = new Handler();
        mActivity = this;

        // setTheme must come before super.onCreate and setContentView so the inflated views pick
        // up AppTheme1.
        setTheme(R.style.AppTheme1);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_channel);
        mDrawerParentLayout = (RelativeLayout) findViewById(R.id.browser_sub_drawer_parent);
        // initialise your views here

        mContentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        rvUsers = (RecyclerViewSmooth) findViewById(R.id.rvUsers);


        mLoadMoreProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar_load_more);
        mToolbarContainer = (LinearLayout) findViewById(R.id.header);

        // Needs mToolbarContainer and mContentLayout already looked up, so it has to stay after
        // the two findViewById calls above.
        applyPadding();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        //Blank title
        mActionBar = getSupportActionBar();
        // Turning off the built-in title and turning on the custom view lets the inflated title
        // view below take the title's place.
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

        // Inflated with a null parent because setCustomView attaches it to the action bar.
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        mActionBarViewTitle = (TextView) mActionBarView.findViewById(R.id.title);

        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));

        getSupportActionBar().setCustomView(mActionBarView);

        // getExtras() must be non-null, so the starting intent has to carry extras. A missing "ID"
        // reads as 0, because Bundle.getInt defaults to 0.
        mHeaderText = getIntent().getExtras().getString("Title");
        mID = getIntent().getExtras().getInt("ID");

        mActionBarViewTitle.setText(mHeaderText);

        // In landscape the list becomes a two-column staggered grid with inset spacing. Otherwise
        // it is a single-column list with divider lines.
        if (mApp.isPhoneInLandscape() || mApp.isTabletInLandscape()) {
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            rvUsers.setLayoutManager(mStaggeredGridLayoutManager);
            InsetDecoration itemDecoration = new InsetDecoration(this);
            rvUsers.addItemDecoration(itemDecoration);

        } else {
            mLinearLayoutManager = new LinearLayoutManager(this);
            rvUsers.setLayoutManager(mLinearLayoutManager);
            rvUsers.addItemDecoration(new DividerItemDecoration(this, R.drawable.recycler_divider));
        }

        mProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar);
        mLinlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
        // The header spinner stays up and the content stays hidden until the first feed request
        // answers, whether it succeeds or fails.
        mLinlaHeaderProgress.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mEmptyTextView = (TextView) findViewById(R.id.empty_view_text);
        mEmptyTextView.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Light"));
        mEmptyTextView.setPaintFlags(mEmptyTextView.getPaintFlags()
                | Paint.ANTI_ALIAS_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);

        // The 250 ms delay lets the activity finish laying out before the adapter is attached and
        // the first request is sent.
        mHandler.postDelayed(queryRunnable, 250L);
        mCardHight = getResources().getDimensionPixelSize(R.dimen.new_channel_height);
    }

    private void applyPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, the toolbar container is padded down by the status-bar height
            // so the toolbar sits below the status bar.
            int statusHeight = Common.getStatusBarHeight(mContext);
            mToolbarContainer.setPadding(0, statusHeight, 0, 0);

            int actionsHeight = 0;
            TypedValue tv = new TypedValue();
            // If the theme has no actionBarSize, actionsHeight stays 0 and the content is pushed
            // down by the status-bar height only.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionsHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }

            Common.getNavigationBarHeight(mContext);
            if (mContentLayout != null) {
                // The content's top padding becomes status bar plus action bar. For example, 24 px
                // plus 56 px gives 80 px, so the first row starts below the toolbar.
                mContentLayout.setPadding(mContentLayout.getPaddingLeft(), actionsHeight + statusHeight,
                        mContentLayout.getPaddingRight(), mContentLayout.getPaddingBottom());
            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the same fade animations when this activity leaves the foreground as when it was
        // opened.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }


    /**
     * Sends the first-page request with date FIRST. The parsed list replaces items and the
     * adapter's dataset.
     */
    private void getNewChannelFeeds() {

        Map<String, String> params = new HashMap<>();
        params.put("date", "FIRST");

        String serverURL = "http://guide-host.example/admin/webservices/GetNewChannelFeed.php";

        // The current items list is passed into the request along with the POST parameters. The
        // listener receives the parsed List<BoxOfficeItems>.
        NewChannelFeedRequest stringRequest = new NewChannelFeedRequest(Request.Method.POST, items, params, serverURL, new Response.Listener<List<BoxOfficeItems>>() {
            @Override
            public void onResponse(List<BoxOfficeItems> response) {

                System.out.println("response : " + response);
                items = response;

                // mRecyclerViewAdapter is assigned in onPostExecute before this request is queued,
                // so in that flow the check passes and the spinner is hidden here.
                if (mRecyclerViewAdapter != null) {
                    mRecyclerViewAdapter.setDataset(response);
                    mRecyclerViewAdapter.notifyDataSetChanged();

                    mLinlaHeaderProgress.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner is hidden and the empty-state text is shown in its place.
                mLinlaHeaderProgress.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                mEmptyTextView.setVisibility(View.VISIBLE);
                System.out.println("Error in xml");
            }
        }

        );

        // Volley runs the request off the main thread and delivers both callbacks back on the main
        // thread.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /*
    *
    * This section will get us new items.
    * Requests the items following the given pubdate.
    * */

    private void getMoreItem(String lastdate) {

        // The last loaded pubdate is sent as the "date" parameter so the service can return the
        // entries after it.
        Map<String, String> params = new HashMap<>();
        params.put("date", lastdate);

        String serverURL = "http://guide-host.example/admin/webservices/GetNewChannelFeed.php";

        NewChannelFeedRequest stringRequest = new NewChannelFeedRequest(Request.Method.POST, items, params, serverURL, new Response.Listener<List<BoxOfficeItems>>() {
            @Override
            public void onResponse(List<BoxOfficeItems> response) {

                // The response list replaces items outright, so the next load-more request takes
                // its pubdate from the end of this list.
                items = response;

                if (mRecyclerViewAdapter != null) {
                    mRecyclerViewAdapter.setDataset(response);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }

                // Re-arms the scroll listener and hides the bottom spinner; the error path below
                // does the same so paging can be retried.
                loading = true;
                mLoadMoreProgressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = true;
                mLoadMoreProgressBar.setVisibility(View.GONE);
                System.out.println("Error in xml");
            }
        }

        );

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Sets up the adapter and the load-more scroll listener,
     * then requests the first page of the feed.
     */
    public class AsyncRunQuery extends AsyncTask<Void, Void, Void> {
        int internetFlag = 0;

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }

        /**
         * Maps a feed id to a hosted XML path: id 4 gives FeedsFilePathHosting plus
         * "newchannel.xml", and every other id gives an empty string.
         */
        public String typeOfFeeds(int id) {
            String xmlURL = "";
            switch (id) {
                case 4:
                    xmlURL = Common.FeedsFilePathHosting + "newchannel.xml";
                    break;
            }
            return xmlURL;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {


                // The adapter receives the same items reference the activity holds. Later
                // responses swap it through setDataset.
                mRecyclerViewAdapter = new NewChannelRecyclerViewAdapter(mContext, items, mID);
                // Row clicks are forwarded to this activity's onItemClick.
                mRecyclerViewAdapter.setOnItemClickListener(mActivity);
                rvUsers.setAdapter(mRecyclerViewAdapter);

                rvUsers.setItemAnimator(new DefaultItemAnimator());

                /**
                 *  Loads more items once the list is scrolled to the bottom.
                 * */
                rvUsers.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        super.onScrolled(recyclerView, dx, dy);

                        // Only downward scrolls (dy greater than 0) can trigger a load, so
                        // scrolling up near the end never requests more.
                        if (dy > 0) {

                            Log.v("ofset", String.valueOf(rvUsers.computeVerticalScrollExtent()
                                    + rvUsers.computeVerticalScrollOffset()) + " " + rvUsers.computeVerticalScrollRange());

                            // The bottom is reached when the visible extent plus the scroll offset
                            // reaches the total range. No new request while one is loading.
                            if (loading && rvUsers.computeVerticalScrollExtent()
                                    + rvUsers.computeVerticalScrollOffset() >= rvUsers.computeVerticalScrollRange()) {
                                // Cleared before the request is sent, so further scroll events at
                                // the bottom do nothing until a callback sets it back to true.
                                loading = false;

                                mLoadMoreProgressBar.setVisibility(View.VISIBLE);
                                Log.v("...", "Last Item Wow !");
                                // Sends the pubdate of the last loaded item as the paging cursor.
                                getMoreItem(items.get(items.size() - 1).pubdate);
                            }
                        }
                    }
                });

                // Sent only after the adapter exists, so the success callback finds a non-null
                // adapter to update.
                getNewChannelFeeds();
            } catch (NullPointerException e) {
            }
        }
    }


}
