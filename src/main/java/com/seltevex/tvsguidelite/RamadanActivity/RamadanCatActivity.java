/*
 * Shows one of several Ramadan listing screens (categories, the shows in a category, a show's
 * channel times, or a text search), chosen by the integer "ID" extra, with "Title" shown in the
 * toolbar and "ExtraID" sent as the server key. onCreate builds the toolbar and list, then posts
 * queryRunnable, whose AsyncRunQuery attaches a RamadanCatRecyclerViewAdapter on the UI thread and
 * calls doUpdate for the first page. doUpdate builds the URL for the current screen from mID,
 * mExtraID, mWord, mFrom and mTo and queues a RamadanRequest. Its listeners replace items and the
 * adapter's data, then reset the progress views and mAlreadyFetch. The scroll listener and the
 * search field send later pages and new searches through the same doUpdate and the same paging
 * fields, and taps on rows come back through onClickButton.
 */
package com.seltevex.tvsguidelite.RamadanActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.seltevex.tvsguidelite.Dialogs.DialogSingleChooseRestore;
import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.MyViews.RecyclerViewSmooth;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RecyclerViewFragment.DividerItemDecoration;
import com.seltevex.tvsguidelite.RecyclerViewFragment.InsetDecoration;
import com.seltevex.tvsguidelite.Request.RamadanRequest;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.MySingleton;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.w3c.dom.NodeList;

/**
 * Implements DialogSingleChooseRestore.YesNoListener so that the time zone dialog opened on the
 * channel screen can call onYes here.
 */
public class RamadanCatActivity extends AppCompatActivity implements DialogSingleChooseRestore.YesNoListener{

    public String mHeaderText;
    /**
     * Server key from the "ExtraID" extra: sent as rcatid on the show screen and as rsid on the
     * channel screen, and not used by the category or search URLs.
     */
    public String mExtraID;
    public byte[] mHeaderImagePath;
    RecyclerViewSmooth rvUsers;
    private int mID;
    Fragment fragment;
    LinearLayout mContentLayout;
    private Handler mHandler;
    DocumentBuilder icBuilder;
    AdViewHelper mAdViewHelper;
    FrameLayout mFragmentContainer;
    private int mFragmentId;
    private RelativeLayout mDrawerParentLayout;
    public LinearLayout mToolbarContainer;
    private Common mApp;
    private Context mContext;
    RelativeLayout mLinlaHeaderProgress;
    ProgressBar mProgressBar;
    private ProgressBar mLoadMoreProgressBar;
    LinearLayout mSearchLayout;
    ImageButton mSearchIconView;
    EditText mSearchFieldView;
    TextView mActionBarViewTitle;
    ImageButton mActionBarViewSearchIcon;
    RamadanCatRecyclerViewAdapter mRecyclerViewAdapter;
    Toolbar toolbar;
    private ImageView mHeaderImage;
    private ActionBar mActionBar;
    TextView mEmptyTextView;
    NodeList nodeListitem;
    NodeList nodeListrest;
    private Tracker mTracker;
    private static final String IMAGE_CACHE_DIR = "thumbs";
    private AsyncRunQuery asyncRunQuery;
    /**
     * Current search text, set only when the search field is submitted; while empty, the show and
     * search URLs carry no word parameter.
     */
    public String mWord ="";
    /**
     * Paging window: mFrom is the offset sent as "from" and advances by mTo after each successful
     * response; mTo is sent as "to", 16 for the first page and for each new search, and 10 for
     * pages loaded by scrolling.
     */
    int mFrom = 0,mTo = 16;
     public Handler mHandler1 = new Handler();
    DocumentBuilderFactory icFactory = DocumentBuilderFactory.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application context is cast to Common, so the app's Application class must be Common
        // or this cast throws.
        mContext = this.getApplicationContext();
        mApp = ((Common) mContext);
        mHandler = new Handler();
        mTracker = mApp.getDefaultTracker();

        // The theme is set before super.onCreate and setContentView so that it applies to the
        // inflated views.
        setTheme(R.style.AppTheme1);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramadan);

        mDrawerParentLayout = (RelativeLayout) findViewById(R.id.browser_sub_drawer_parent);

        rvUsers = (RecyclerViewSmooth) findViewById(R.id.rvUsers);
        mContentLayout = (LinearLayout) findViewById(R.id.linearParent);
        mToolbarContainer = (LinearLayout) findViewById(R.id.header);

        mLoadMoreProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar_load_more);
        // Runs only after mToolbarContainer and mContentLayout are found, because it pads both.
        applyPadding();
        //----------------------Toolbar----------------------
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
        LayoutInflater inflator = LayoutInflater.from(this);
        View mActionBarView = inflator.inflate(R.layout.title_action_bar_view, null);
        //----------Title Action Bar----------------------
        mActionBarViewTitle = (TextView) mActionBarView.findViewById(R.id.title);
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));

        //----------Search Action Bar Button----------------------
        mActionBarViewSearchIcon = (ImageButton) mActionBarView.findViewById(R.id.search_image_button);
        mActionBarViewSearchIcon.setImageResource(R.drawable.action_search);
        // Hidden here; doUpdate makes it visible only on the category screen.
        mActionBarViewSearchIcon.setVisibility(View.GONE);
        mActionBarViewSearchIcon.setOnClickListener(new View.OnClickListener() {
            // Opens a new instance of this activity in search mode, so the category screen stays
            // on the back stack; "ExtraID" "0" matches the rcatid=0 that the search URL always
            // sends.
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Title", mContext.getString(R.string.search));
                bundle.putInt("ID",Common.RAMADAN_SEARCH_ACTIVITY);
                bundle.putString("ExtraID", "0");
                Intent intent = new Intent(RamadanCatActivity.this, RamadanCatActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        EditText mSearchFieldViewTemp = (EditText) mActionBarView.findViewById(R.id.search_field);
        mSearchFieldViewTemp.setVisibility(View.INVISIBLE);
        getSupportActionBar().setCustomView(mActionBarView);
        //Header Text
        mHeaderText = getIntent().getExtras().getString("Title");
        // "Title", "ID" and "ExtraID" all come from the launching intent, as set by the search
        // button and by onClickButton; an intent without extras makes getExtras() return null and
        // these reads fail.
        mID =getIntent().getExtras().getInt("ID");
        mExtraID = getIntent().getExtras().getString("ExtraID");
        mActionBarViewTitle.setText(mHeaderText);

        //------------------List View------------------

        if (mApp.isPhoneInLandscape() || mApp.isTabletInLandscape()) {
            // Landscape uses a two-column staggered grid.
            rvUsers.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            rvUsers.addItemDecoration(new InsetDecoration(this));
        } else {
            // Portrait uses a single column with drawn dividers, while landscape uses the
            // staggered grid with inset spacing.
            rvUsers.setLayoutManager(new LinearLayoutManager(this));
            rvUsers.addItemDecoration(new DividerItemDecoration(this, R.drawable.recycler_divider));
        }
        //------------------Progress bar------------------
        mProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar);
        mLinlaHeaderProgress = (RelativeLayout) this.findViewById(R.id.linlaHeaderProgress);
        // The loading view is shown and the content hidden until a response or error handler swaps
        // them back.
        mLinlaHeaderProgress.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mEmptyTextView = (TextView) findViewById(R.id.empty_view_text);
        mEmptyTextView.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Light"));
        mEmptyTextView.setPaintFlags(mEmptyTextView.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
//--------------------------------------------------------------------------------------------------
        mSearchLayout = (LinearLayout)findViewById(R.id.search_continer);
        mSearchIconView = (ImageButton)findViewById(R.id.search_image_button);
        mSearchFieldView = (EditText)findViewById(R.id.search_field);
        mSearchFieldView.setCursorVisible(true);
        mSearchFieldView.requestFocus();
        // Submitting a search restarts paging: mFrom goes back to 0, mTo to 16 and items to an
        // empty array, so the new query starts from its first page with no earlier rows.
        mSearchFieldView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i("RamadanSearch",""+mSearchFieldView.getText());
                    mLinlaHeaderProgress.setVisibility(View.VISIBLE);
                    mContentLayout.setVisibility(View.GONE);
                    mWord = mSearchFieldView.getText().toString();
                    mFrom = 0;
                    mTo = 16;
                    items = new JSONArray();
                    doUpdate("&from="+""+0+"&to="+16,false);

                    handled = true;
                }else if (keyEvent != null) {

                    // For keyboards that send Enter instead of an IME action, only the key-down
                    // event starts a search, so one press sends one request rather than two.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            Log.i("RamadanSearch", "" + mSearchFieldView.getText());
                            mLinlaHeaderProgress.setVisibility(View.VISIBLE);
                            mContentLayout.setVisibility(View.GONE);
                            mWord = mSearchFieldView.getText().toString();
                            mFrom = 0;
                            mTo = 16;
                            items = new JSONArray();
                            doUpdate("&from=" + "" + 0 + "&to=" + 16, false);
                            handled = true;
                        }
                    }
                }
                // Returning true consumes the action so the editor's default handling does not
                // also run.
                return handled;
            }
        });

//--------------------------------------------------------------------------------------------------
        mHandler.postDelayed(this.queryRunnable, 250);
        this.InitAD();
    }
    public void  InitAD(){
        // Ads are created only while the TRIAL preference is true, and a missing preference counts
        // as true; otherwise mAdViewHelper stays null, which onResume, onPause and onDestroy check
        // before forwarding.
        if (mApp.getSharedPreferences().getBoolean("TRIAL", true) == true) {
            mAdViewHelper = new AdViewHelper(this, (LinearLayout) findViewById(R.id.linearParent), Common.SUB_LIST_ACTIVITY);
            mAdViewHelper.refresh();
        }
    }
    private void applyPadding() {
        // From KitKat on, the toolbar container is pushed down by the status bar height, and the
        // content by the status bar plus action bar height. For example, a 72 px status bar and a
        // 168 px action bar give 240 px of top padding, while left, right and bottom padding keep
        // their values. Earlier versions get no padding change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = Common.getStatusBarHeight(mContext);
                Common.getNavigationBarHeight(mContext);
            mToolbarContainer.setPadding(0, statusBarHeight, 0, 0);

            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            // If the theme does not resolve actionBarSize, actionBarHeight stays 0 and only the
            // status bar height is added.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }
            if (mContentLayout != null) {
                    mContentLayout.setPadding(mContentLayout.getPaddingLeft(), statusBarHeight + actionBarHeight, mContentLayout.getPaddingRight(), mContentLayout.getPaddingBottom());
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
        if (mAdViewHelper != null)
            mAdViewHelper.resume();
    }

    @Override
    protected void onPause() {
        if (mAdViewHelper != null)
            mAdViewHelper.pause();
        super.onPause();
        // The fade transition is applied again here so that leaving this screen fades as entering
        // it does.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        if (mAdViewHelper != null)
            mAdViewHelper.destroy();
        super.onDestroy();
    }

    /**
     * Runs on the main thread through mHandler, 250 ms after onCreate; each run builds a new task
     * because an AsyncTask instance can execute only once.
     */
    public Runnable queryRunnable = new Runnable() {
        public void run() {
            asyncRunQuery = new AsyncRunQuery();
            asyncRunQuery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * doInBackground does no work, so the task only defers the adapter setup to onPostExecute,
     * which runs on the UI thread after a pass through the thread pool.
     */
    public class AsyncRunQuery extends AsyncTask<Void, Void, Void> {
        int internetFlag;

        public AsyncRunQuery() {
            internetFlag = 0;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The adapter starts with the current items, normally still the empty array; rows
                // arrive when a response in doUpdate calls setDataset. A response that came in
                // first has already replaced items, and the adapter picks that up here.
                mRecyclerViewAdapter = new RamadanCatRecyclerViewAdapter(RamadanCatActivity.this,mContext,items,mID);
                rvUsers.setAdapter(mRecyclerViewAdapter);
                rvUsers.setItemAnimator(new DefaultItemAnimator());
                // Endless scrolling is added only on the show and search screens, the two whose
                // URLs carry from/to paging.
                if(mID == Common.RAMADAN_SHOW_ACTIVITY || mID == Common.RAMADAN_SEARCH_ACTIVITY) {
                    rvUsers.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Only downward scrolls are checked for the bottom.
                            if (dy > 0) {
// check for scroll down
                                Log.v("ofset",String.valueOf(rvUsers.computeVerticalScrollExtent() + rvUsers.computeVerticalScrollOffset()) + " " +(rvUsers.computeVerticalScrollRange()));

                                // Bottom is reached when visible extent plus scroll offset reaches
                                // the full range; mAlreadyFetch stays false until the response or
                                // error handler resets it, so repeated scroll events at the bottom
                                // start only one request.
                                if (rvUsers.computeVerticalScrollExtent() + rvUsers.computeVerticalScrollOffset() >= rvUsers.computeVerticalScrollRange() && mAlreadyFetch) {
                                    mAlreadyFetch = false;

                                    mLoadMoreProgressBar.setVisibility(View.VISIBLE);
                                    Log.v("...", "Last Item Wow !");
                                    // Later pages ask for 10 rows from offset mFrom. Trace: the
                                    // first load sends from=0&to=16 and moves mFrom to 16; this
                                    // load then sends from=16&to=10 and moves mFrom to 26, then
                                    // 36, and so on.
                                    mTo = 10;
                                    doUpdate("&from="+""+items.length()+"&to="+10,true);
                                }
                            }

                        }
                    });
                }
                if(internetFlag == 1){
                    mEmptyTextView.setVisibility(View.VISIBLE);
                }
                // The URL takes its paging from the mFrom and mTo fields, so this first request
                // loads mTo rows from offset mFrom (0 and 16 on a fresh screen).
                doUpdate("&from="+""+0+"&to="+16,false);
            } catch (NullPointerException e) {
                //ignore
            }
        }
    }
    /**
     * True while no scroll-triggered page load is pending; the scroll listener clears it, and the
     * response and error handlers set it back.
     */
    boolean mAlreadyFetch = true;
    /**
     * The rows currently known; every response replaces it, and it is handed to each new
     * RamadanRequest and to the adapter.
     */
    JSONArray items = new JSONArray();;
    /** The latest page request; a newer one cancels it, so an earlier query's page is not shown. */
    RamadanRequest mRequest;
    /**
     * Picks the URL and the screen's extra views by mID, logs a screen view, then queues the
     * request, with flag and items passed to RamadanRequest. An mID outside the four cases leaves
     * ServerLink and mTitle empty.
     */
    private void doUpdate(String mFromTo,boolean flag) {
        String ServerLink = "",mTitle = "";
        switch (mID) {
            // The category list takes no parameters, and only this screen reveals the action bar
            // search button.
            case Common.RAMADAN_CAT_ACTIVITY:
                ServerLink ="http://listings.example/admin/webservices/core/getRamadanCategorie.php";
                mActionBarViewSearchIcon.setVisibility(View.VISIBLE);
                mTitle = "Cat";
                break;
            case Common.RAMADAN_SHOW_ACTIVITY:
                // The word is encoded with Uri.encode so that spaces, reserved characters and
                // non-ASCII text survive in the query string.
                if (!mWord.isEmpty()){
                    ServerLink ="http://listings.example/admin/webservices/core/getRamadanShow.php?rcatid=" + mExtraID+"&from="+mFrom+"&to="+mTo+"&word="+Uri.encode(mWord);
                }
                else
                    ServerLink ="http://listings.example/admin/webservices/core/getRamadanShow.php?rcatid=" + mExtraID+"&from="+mFrom+"&to="+mTo;
                mSearchLayout.setVisibility(View.VISIBLE);
                mTitle = "Show";
                break;
            case Common.RAMADAN_ON_CHANNEL_ACTIVITY:
                ServerLink ="http://listings.example/admin/webservices/core/getRamadanOnChannel.php?rsid=" + mExtraID;
                // Each call shows the time zone header and binds its listener again; the dialog
                // reports back through onYes.
                TextView mTimeZoneHeader = (TextView) findViewById(R.id.time_zone_header);
                mTimeZoneHeader.setVisibility(View.VISIBLE);
                mTimeZoneHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         DialogSingleChooseRestore mDialogSingleChooseRestore = new DialogSingleChooseRestore();
                        mDialogSingleChooseRestore.show(getSupportFragmentManager(), "TimeZone");
                    }
                });
                mTitle = "Time";
            break;
            case Common.RAMADAN_SEARCH_ACTIVITY:
                if (!mWord.isEmpty()){
                    ServerLink ="http://listings.example/admin/webservices/core/getRamadanShow.php?rcatid=0" +"&from="+mFrom+"&to="+mTo+"&word="+Uri.encode(mWord);
                }
                else
                    ServerLink ="http://listings.example/admin/webservices/core/getRamadanShow.php?rcatid=0"+"&from="+mFrom+"&to="+mTo;
                mSearchLayout.setVisibility(View.VISIBLE);
                    mTitle = "Search";
            break;
        }
        // The analytics screen name is "Ramadan~" plus the screen's title, e.g. "Ramadan~Show".
        mTracker.setScreenName("Ramadan~" + mTitle);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        Log.i("Newssss",ServerLink);
        RamadanRequest stringRequest = new RamadanRequest(Request.Method.GET,flag,items,mApp,ServerLink,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // mFrom advances by the requested count mTo, not by the response length;
                        // with mTo at 16, a first response moves it from 0 to 16 even if fewer
                        // rows came back.
                        mFrom = mFrom + mTo;
                        items = response;
                        // The views are updated only once the adapter exists; an earlier response
                        // still updates items and mFrom.
                        if (mRecyclerViewAdapter != null) {
                            mRecyclerViewAdapter.setDataset(response);
                            mRecyclerViewAdapter.notifyDataSetChanged();
                            mContentLayout.setVisibility(View.VISIBLE);
                            mLoadMoreProgressBar.setVisibility(View.GONE);
                            mAlreadyFetch = true;
                            mLinlaHeaderProgress.setVisibility(View.GONE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Device is online: keep showing the content.
                if (mApp.isDeviceOnline()) {
                    mContentLayout.setVisibility(View.VISIBLE);
                } else {
                    // Device is offline: show the empty view.
                    mEmptyTextView.setVisibility(View.VISIBLE);
                }
                mLinlaHeaderProgress.setVisibility(View.GONE);
                mLoadMoreProgressBar.setVisibility(View.GONE);
                mAlreadyFetch = true;
            }
        });
        if (mRequest != null)
            mRequest.cancel();
        mRequest = stringRequest;
        // The request goes onto the Volley queue that MySingleton holds for this context.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Called by the time zone dialog; it rebinds the existing rows without fetching again.
     */
    @Override
    public void onYes(MaterialDialog materialDialogInterface) {
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Reads the tapped view's tags: R.string.title for the title, R.string.type_home for the
     * target screen ID and R.string.ID for the ExtraID. Show and channel types reopen this
     * activity in that mode, while show details and the episode list open their own activities.
     */
    public void onClickButton(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", (String) v.getTag(R.string.title));
        bundle.putInt("ID",(Integer) v.getTag(R.string.type_home));
        Intent intent = new Intent();
        switch ((Integer) v.getTag(R.string.type_home)) {
            case Common.RAMADAN_SHOW_ACTIVITY:
                intent = new Intent(mContext, RamadanCatActivity.class);
                bundle.putString("ExtraID", (String) v.getTag(R.string.ID));
                break;
            case Common.RAMADAN_ON_CHANNEL_ACTIVITY:
                intent = new Intent(mContext, RamadanCatActivity.class);
                bundle.putString("ExtraID", (String) v.getTag(R.string.ID));
                break;
            case Common.RAMADAN_SHOW_DETAILS_ACTIVITY:
                intent = new Intent(mContext, RamadanShowDetailsActivity.class);
                bundle.putString("ExtraID", (String) v.getTag(R.string.ID));
                break;
            case Common.RAMADAN_EPISODE_LIST_ACTIVITY:
                intent = new Intent(mContext, RamadanListEpisodeActivity.class);
                bundle.putString("ExtraID", (String) v.getTag(R.string.ID));
                break;

        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
