/*
 * Shows a list of items read from a remote XML feed, where the feed is picked by the "ID" extra of
 * the launching intent. onCreate sets up the toolbar and title, picks a layout manager by
 * orientation, shows the progress view and posts queryRunnable after 250 ms. That runnable starts
 * AsyncRunQuery, which parses the feed into the shared items list off the main thread. Its
 * onPostExecute then hands that list to a BoxOfficeRecyclerViewAdapter and swaps the progress view
 * for the list. onDestroy removes a pending runnable and cancels the task, and any parse or
 * network failure sets a flag that reveals the empty-text view.
 */
package com.seltevex.tvsguidelite.HomeActivities;

import android.content.Context;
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
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.HomeActivities.HomeItem.BoxOfficeItems;
import com.seltevex.tvsguidelite.MyViews.RecyclerViewSmooth;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RecyclerViewFragment.DividerItemDecoration;
import com.seltevex.tvsguidelite.RecyclerViewFragment.InsetDecoration;
import com.seltevex.tvsguidelite.Utils.Common;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BoxOfficeActivity extends AppCompatActivity {

    private static final String IMAGE_CACHE_DIR = "thumbs";
    private Handler mHandler;
    TextView mEmptyTextView,mActionBarViewTitle;
    private Common mApp;
    private Context mContext;
    public LinearLayout mToolbarContainer;
    public byte[] mHeaderImagePath;
    public String mHeaderText;
    private int mID;
    private int mFragmentId;
    public Handler mHandler1 = new Handler();
    private AsyncRunQuery asyncRunQuery;
    private RelativeLayout mDrawerParentLayout;
    private ActionBar mActionBar;
    Toolbar toolbar;
    Fragment fragment;
    FrameLayout mFragmentContainer;
    DocumentBuilderFactory icFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder icBuilder;
    NodeList nodeListitem, nodeListrest;
    /**
     * Filled by the background task and later passed by reference to the adapter, which reads this
     * same list rather than a copy.
     */
    List<BoxOfficeItems> items = new ArrayList<>();
    LinearLayout mLinlaHeaderProgress;
    ProgressBar mProgressBar;
    RecyclerViewSmooth rvUsers;
    BoxOfficeRecyclerViewAdapter mRecyclerViewAdapter;
    private ImageView mHeaderImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Get app context
        mContext = getApplicationContext();
        // The cast only succeeds when the application class is Common; mApp is later used for the
        // orientation checks.
        mApp = (Common) mContext;

        // Retrieve handler
        mHandler = new Handler();
        // The theme is set before super.onCreate and setContentView so that the layout inflates
        // with it.
        setTheme(R.style.AppTheme1);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_office);
        mDrawerParentLayout = (RelativeLayout)findViewById(R.id.browser_sub_drawer_parent);
        rvUsers = (RecyclerViewSmooth)findViewById(R.id.rvUsers);
        mToolbarContainer = (LinearLayout) findViewById(R.id.header);
        // Runs after rvUsers and mToolbarContainer are looked up, because it pads both.
        applyPadding();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ///////Setting Action bar////////////////
        setSupportActionBar(toolbar);
        mActionBar= getSupportActionBar();
        if(mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Inflated without a parent and installed as the action bar's custom view; it shows only
        // because setDisplayShowCustomEnabled(true) was set above.
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        mActionBarViewTitle = (TextView)  mActionBarView.findViewById(R.id.title);
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        getSupportActionBar().setCustomView(mActionBarView);
        // "Title" fills the custom title, and "ID" later selects both the feed URL and the
        // adapter's row layout.
        mHeaderText = getIntent().getExtras().getString("Title");
        mID = getIntent().getExtras().getInt("ID");
        mActionBarViewTitle.setText(mHeaderText);
        // Portrait uses a single column with dividers; a landscape phone or tablet uses a
        // two-column vertical staggered grid with insets.
        if(!mApp.isPhoneInLandscape() && !mApp.isTabletInLandscape()) {
            rvUsers.setLayoutManager(new LinearLayoutManager(this));
            rvUsers.addItemDecoration(new DividerItemDecoration(this, R.drawable.recycler_divider));
        }else {
            rvUsers.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            rvUsers.addItemDecoration(new InsetDecoration(this));
        }
        mProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar);
        mLinlaHeaderProgress = (LinearLayout)findViewById(R.id.linlaHeaderProgress);
        // The list stays hidden behind the progress view until onPostExecute swaps their
        // visibility.
        mLinlaHeaderProgress.setVisibility(View.VISIBLE);
        rvUsers.setVisibility(View.GONE);

        mEmptyTextView = (TextView) findViewById(R.id.empty_view_text);
        mEmptyTextView.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Light"));
        mEmptyTextView.setPaintFlags(mEmptyTextView.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        // The query is deferred by 250 ms through mHandler, so onDestroy can still remove it if it
        // has not started.
        mHandler.postDelayed(queryRunnable, 250);
    }
    /**
     * On API 19 and later, pushes the header down by the status bar height and gives the list a
     * top padding of status bar plus action bar height, e.g. 24 px + 56 px = 80 px.
     */
    private void applyPadding() {
        // Only if kit kat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Get status bar height
            int statusBarHeight = Common.getStatusBarHeight(mContext);

            // Apply padding
            mToolbarContainer.setPadding(0, statusBarHeight, 0, 0);

            // Get action bar height
            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            // If the theme does not resolve actionBarSize, the height stays 0 and the list only
            // clears the status bar.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

            Common.getNavigationBarHeight(mContext);

            // Push the list below the status bar and action bar
            if(rvUsers != null)
                rvUsers.setPadding(rvUsers.getPaddingLeft(), actionBarHeight + statusBarHeight, rvUsers.getPaddingRight(), rvUsers.getPaddingBottom());

        }
    }
    /**
     * Runs on the main thread through mHandler; it keeps the new task in asyncRunQuery so that
     * onDestroy can cancel it.
     */
    public Runnable queryRunnable = new Runnable() {
        public void run() {
            // handle following as Async Task
            asyncRunQuery = new AsyncRunQuery();
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            asyncRunQuery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

        }
    };
    @Override
    public void onStop(){
        super.onStop();

    }
    @Override
    public void onResume(){
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Applies the same fade transition when the activity is left.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback first keeps a still-pending start from launching a task after
        // destruction, and cancel(true) interrupts one that is running.
        mHandler.removeCallbacks(queryRunnable);
        if (asyncRunQuery != null)
            asyncRunQuery.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public class AsyncRunQuery extends AsyncTask<Void, Void, Void> {
        /**
         * Set to 1 on any failure in doInBackground; onPostExecute reads it to reveal the
         * empty-text view.
         */
        int internetFlag =0;
        /** Perform background operation */
        protected Void doInBackground(Void... arg0) {

            // Fetches the feed through DOM and reads each <item> element's children by position.
            // The first six child nodes must therefore be the six fields in constructor order,
            // with no whitespace text nodes between them.
            try {
                final String urlText = typeOfFeeds(mID);
                icBuilder = icFactory.newDocumentBuilder();
                // parse(String) treats the argument as a URI and fetches the document from it.
                Document doc = icBuilder.parse(urlText);
                nodeListitem = doc.getElementsByTagName("item");
                for(int i = 0; i < nodeListitem.getLength();i++) {
                    nodeListrest = nodeListitem.item(i).getChildNodes();
                    // Items are added in the background, and the adapter is only built after this
                    // loop ends, in onPostExecute.
                    items.add(new BoxOfficeItems(nodeListrest.item(0).getTextContent(), nodeListrest.item(1).getTextContent(),
                            nodeListrest.item(2).getTextContent(),nodeListrest.item(3).getTextContent(),nodeListrest.item(4).getTextContent()
                            ,nodeListrest.item(5).getTextContent()));
                }
            } catch (UnknownHostException e) {

                // A host lookup failure, such as having no network, sets the flag without printing
                // a trace.
                internetFlag = 1;
            } catch (SAXException e) {
                internetFlag = 1;
                e.printStackTrace();
            } catch (Exception e) {
                internetFlag = 1;
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Maps the ID to a feed file under Common.FeedsFilePathHosting; for example BOX_OFFICE
         * gives that base plus "boxoffice.xml". Any other ID leaves the string empty.
         */
        public String typeOfFeeds(int mID) {
            String chanUrl = "";
            switch (mID) {

                case Common.BOX_OFFICE:
                        chanUrl = Common.FeedsFilePathHosting + "boxoffice.xml";
                        break;
                case Common.COMMING_SOON:
                        chanUrl = Common.FeedsFilePathHosting + "comingsoon.xml";
                        break;
                case 4:
                        chanUrl = Common.FeedsFilePathHosting + "newchannel.xml";
                        break;
            }
            return chanUrl;

        }

        /** Complete background operation and update the UI */
        public void onPostExecute(Void arg0) {
            // Runs on the main thread and is not called if the task was cancelled. The adapter is
            // built even after a failure, so any items parsed before the error still appear.
            super.onPostExecute(arg0);

            try{
                mRecyclerViewAdapter = new BoxOfficeRecyclerViewAdapter(mContext, items, mID);
                rvUsers.setAdapter(mRecyclerViewAdapter);
                rvUsers.setItemAnimator(new DefaultItemAnimator());
                mLinlaHeaderProgress.setVisibility(View.GONE);
                rvUsers.setVisibility(View.VISIBLE);
                if(internetFlag == 1){
                    mEmptyTextView.setVisibility(View.VISIBLE);
                }
            }catch(NullPointerException e){

            }


        }

    }

}
