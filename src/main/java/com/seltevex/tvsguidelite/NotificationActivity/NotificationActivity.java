/*
 * Shows the notification list in a sticky-header list view with four filter buttons, and keeps the
 * queries in an AsyncNotificationFragment that is retained and found again by tag. 200 ms after
 * creation the fragment's initial query runs, and onPostExecute builds the adapter and slides the
 * list in. Later refreshes go through updatedata, which restarts the fragment's update task with
 * the current filter, and onPostExecuteUpdate swaps the new cursor into the existing adapter.
 * Tapping a row opens ShowNativeActivity with that row's data, and a RESULT_OK answer refreshes
 * the list. An ad view is set up while the TRIAL preference is true.
 */
package com.seltevex.tvsguidelite.NotificationActivity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowNativeActivity;
import com.seltevex.tvsguidelite.Utils.Common;

import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NotificationActivity extends AppCompatActivity implements AsyncNotificationFragment.TaskCallbacks{

    private Context mContext;
    private Cursor mCursor;
    private Common mApp;
    private StickyListHeadersListView mListView;
    private NotificationListViewAdapter mListViewAdapter;
    /**
     * Passed to the fragment as its mFragmentId argument and mapped by getNewFragmentId to the id
     * sent to the details screen.
     */
    public int mFragmentId=Common.NOTIFICATION_ACTIVITY;
    /**
     * Current filter, set by the four buttons and sent to the fragment by updatedata; it is not
     * saved, so a recreated activity starts again at SHOW_ALL_ID.
     */
    public int mProgressId=SHOW_ALL_ID;
    private String mQuerySelection;
    private HashMap<Integer, String> mDBColumnsMap;
    /**
     * Tag under which the fragment is added and later looked up, which is how a recreated activity
     * gets the retained instance back.
     */
    private static final String TAG_UPDATE_FRAGMENT = "update_fragment_NotificationActivity";
    private ActionBar mActionBar;
    private Handler mHandler;
    private ColorDrawable cd;
    AsyncNotificationFragment mAsyncNotificationFragment;
    ImageButton mShowAllButton;
    ImageButton mShowCamingButton;
    ImageButton mShowWatchedButton;
    ImageButton mShowMissedButton;
    public LinearLayout mFooterLayoutToolbar;
    private FrameLayout mDrawerParentLayout;
    public LinearLayout mToolbarContainer;
    private Toolbar toolbar;
    TextView mActionBarViewTitle;

    final static public int SHOW_ALL_ID = 0;
    final static public int SHOW_CAMING_ID = 1;
    final static public int SHOW_WATCHED_ID = 2;
    final static public int SHOW_MISSED_ID = 3;
    AdViewHelper mAdViewHelper;
    public Handler mHandlerForUpdateListView = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application object is cast to Common here, before super.onCreate, so mApp is ready
        // for the rest of setup.
        mContext=getApplicationContext();
        mApp=(Common)mContext;

        mHandler=new Handler();
        mDBColumnsMap= new HashMap<Integer, String>();
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        this.setTheme(R.style.AppTheme1);
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        mListView = (StickyListHeadersListView) findViewById(R.id.browser_sub_list_view);

        mShowAllButton     = (ImageButton) findViewById(R.id.notification_button_all);
        mShowCamingButton  = (ImageButton) findViewById(R.id.notification_button_coming);
        mShowWatchedButton = (ImageButton) findViewById(R.id.notification_button_watched);
        mShowMissedButton  = (ImageButton) findViewById(R.id.notification_button_missed);
        mFooterLayoutToolbar =(LinearLayout) findViewById(R.id.footer_layout_toolbar);
        mToolbarContainer = (LinearLayout) findViewById(R.id.header);

        // Runs only after the list and header views are found, because it pads both of them.
        applyPadding();
        initActionBar(savedInstanceState);

        Bundle args = new Bundle();
        args.putInt("mFragmentId", mFragmentId   );

        FragmentManager fm = getFragmentManager();

        mListView.setDividerHeight(0);
        clickListner();
        mAsyncNotificationFragment = (AsyncNotificationFragment) fm.findFragmentByTag(TAG_UPDATE_FRAGMENT);

        // If the Fragment is non-null, then it is being retained
        // over a configuration change.
        if (mAsyncNotificationFragment == null) {
            mAsyncNotificationFragment = new AsyncNotificationFragment();
            // Arguments are set only on a new instance; a retained instance keeps the mFragmentId
            // it read in its own onCreate.
            mAsyncNotificationFragment.setArguments(args);
            // commit is applied asynchronously, so the fragment is not yet attached when this line
            // returns.
            fm.beginTransaction().add(mAsyncNotificationFragment, TAG_UPDATE_FRAGMENT).commit();
        }

        // The initial query is posted 200 ms later instead of being started here; this also
        // happens after a recreation, and the fragment ignores it if its initial task is still
        // running.
        mHandler.postDelayed(initGridView,200);

        InitAD();
    }

    public void initActionBar(Bundle savedInstanceState) {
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

                // Calls the superclass back handling directly, so the toolbar arrow closes the
                // screen the same way the system back key does.
                NotificationActivity.super.onBackPressed();
            }
        });

        // Inflated with no parent and installed as the action bar's custom view; the built-in
        // title is switched off above, so this TextView is the only title shown.
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        mActionBarViewTitle = (TextView)mActionBarView.findViewById(R.id.title);
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        mActionBarViewTitle.setText(R.string.notification_title);
        getSupportActionBar().setCustomView(mActionBarView);

    }

    private void applyPadding(){
        // From API 19 on, the header is pushed down by the status bar height and the list's top
        // padding is set to status bar plus action bar height, for example 24 + 56 = 80 px, so the
        // first row starts below the header.
        if (Build.VERSION.SDK_INT >= 19) {
            int mStatusBarHeight=Common.getStatusBarHeight(mContext);
            mToolbarContainer.setPadding(0, mStatusBarHeight, 0, 0);

            int mActionBarHeight = 0;
            TypedValue tv = new TypedValue();
            // If the actionBarSize attribute does not resolve, the action bar part of the padding
            // stays 0.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());

            Common.getNavigationBarHeight(mContext);

            if (mListView != null){
                mListView.setPadding(mListView.getPaddingLeft(), mStatusBarHeight+mActionBarHeight, mListView.getPaddingRight(), mListView.getPaddingBottom());
            }

        }

    }

    /**
     * Each button only records its filter id and calls updatedata; the clause is built later in
     * the fragment from that id.
     */
    public void clickListner() {
        mShowAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mProgressId=SHOW_ALL_ID;
                updatedata();
            }
        });

        mShowCamingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mProgressId=SHOW_CAMING_ID;
                updatedata();
            }
        });

        mShowWatchedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mProgressId=SHOW_WATCHED_ID;
                updatedata();
            }
        });

        mShowMissedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mProgressId=SHOW_MISSED_ID;
                updatedata();
            }
        });
    }

    @Override
    public void onPostExecute(Cursor result, HashMap<Integer, String>  mDBColumns) {
        mCursor=result;
        mDBColumnsMap = mDBColumns;

        // Slides the list from two of its own heights below into place over 150 ms; the list is
        // made visible when the animation starts.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(150);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        mListViewAdapter=new NotificationListViewAdapter(mContext, this, mDBColumnsMap);
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        animation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationEnd(Animation anim) {

            }
            @Override
            public void onAnimationRepeat(Animation anim) {

            }

            @Override
            public void onAnimationStart(Animation anim) {
                mListView.setVisibility(View.VISIBLE);
            }
        });
        mListView.startAnimation(animation);


    }

    /**
     * Returns whichever cursor arrived last, from either callback; it is null before the first
     * result or when a query failed.
     */
    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult NotificationActivity "+requestCode);
        // Only a result from the details screen started below with RESULT_OK triggers a refresh;
        // any other code or result is ignored.
        if (requestCode==Common.ShowActivityResultRequestCode) {
            if (resultCode == RESULT_OK) {
                updatedata();
            }
        }
    }

    /**
     * Only NOTIFICATION_ACTIVITY maps to SHOW_DETAILS_ACTIVITY; any other value of mFragmentId
     * gives -1.
     */
    private int getNewFragmentId() {
        int mTempFragmentId=-1;
        switch (mFragmentId) {
            case Common.NOTIFICATION_ACTIVITY:  //asyncnotificationfragment
                mTempFragmentId=Common.SHOW_DETAILS_ACTIVITY;
                break;
        }

        return mTempFragmentId;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each extra is read from a tag on the clicked row view, with string resource ids as
            // tag keys; the photo tag is sent as headerImagePath, and ScheduleID is sent a second
            // time as MyNotif.
            Bundle data = new Bundle();

            data.putInt("fragmentId", getNewFragmentId());
            data.putString("ScheduleID",       (String) view.getTag(R.string.ScheduleID));
            data.putString("ShowDate",         (String) view.getTag(R.string.ShowDate));
            data.putString("StartTime",        (String) view.getTag(R.string.StartTime));
            data.putString("EndDate",          (String) view.getTag(R.string.EndDate));
            data.putString("EndTime",          (String) view.getTag(R.string.EndTime));
            data.putString("ShowName",         (String) view.getTag(R.string.ShowName));
            data.putString("ShowInfo",         (String) view.getTag(R.string.ShowInfo));
            data.putString("headerImagePath",   (String) view.getTag(R.string.ShowPhoto));
            data.putString("ShowCAT",          (String) view.getTag(R.string.ShowCAT));
            data.putString("CID",              (String) view.getTag(R.string.ChannelID));
            data.putString("CName",            (String) view.getTag(R.string.field_1));
            // The channel logo is stored on the row as a byte array and passed on as one.
            data.putByteArray("CLogo",          (byte[])  view.getTag(R.string.field_2));
            data.putString("MyNotif",           (String) view.getTag(R.string.ScheduleID));
            // The NState tag must hold an Integer, because unboxing a missing tag throws;
            // ShowState carries that state as text only for the coming state and is null
            // otherwise.
            if (((Integer) view.getTag(R.string.NState))==Common.STATE_NOTIFICATION_COMING) {
                data.putString("ShowState",  String.valueOf(((Integer) view.getTag(R.string.NState)).intValue()));
            } else {
                data.putString("ShowState",null);
            }

            Intent intent = new Intent(mContext, ShowNativeActivity.class);
            intent.putExtras(data);
            // The request code sent here is the one onActivityResult checks before refreshing.
            startActivityForResult(intent,Common.ShowActivityResultRequestCode);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };

    @Override
    public void onPostExecuteUpdate(Cursor result) {
        // If an update arrives before onPostExecute has built the adapter, swapCursor throws a
        // NullPointerException, which is swallowed so that update is dropped.
        try{
            mCursor=result;
            mListViewAdapter.swapCursor(mCursor);

            // updateDateArray runs only for a non-empty cursor, while notifyDataSetChanged runs
            // for empty and null results as well.
            if (mCursor!=null && mCursor.getCount()!=0) {
                mListViewAdapter.updateDateArray();
            }
            mListViewAdapter.notifyDataSetChanged();
        }catch(NullPointerException e){
            //update cursor error
        }
    }

    /**
     * Cancelling first clears the fragment's running flag, so start always launches a new task
     * with the current mProgressId instead of being ignored.
     */
    public void updatedata() {
        if (mAsyncNotificationFragment.isRunning()) {
            mAsyncNotificationFragment.cancel();
        }

        mAsyncNotificationFragment.start(mProgressId);

    }

    private Runnable initGridView =new Runnable() {
        @Override
        public void run() {
            mAsyncNotificationFragment.AsyncRunQueryTaskStart();
        }

    };

    /**
     * INSERT, UPDATE and DELETE each refresh the list and show a matching toast; any other process
     * id does nothing.
     */
    public void setUpdatesFromAsyncTasks(int processId, String channelID){

        switch (processId) {
            case Common.INSERT:
                updatedata();
                Toast.makeText(mContext, R.string.Successfully_Add_Notification,Toast.LENGTH_LONG).show();
                break;

            case Common.UPDATE:
                updatedata();
                Toast.makeText(mContext, R.string.Successfully_Update_Notification,Toast.LENGTH_LONG).show();
                break;
            case Common.DELETE:
                updatedata();
                Toast.makeText(mContext, R.string.Successfully_Delete_Notification,Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }

    }

    public void InitAD() {
        SharedPreferences mSharedPreferences = mApp.getSharedPreferences();
        // The default is true, so ads are set up when the TRIAL preference has never been written.
        boolean isTrial = mSharedPreferences.getBoolean("TRIAL", true);
        if (isTrial) {
            mAdViewHelper = new AdViewHelper(this, (LinearLayout) findViewById(R.id.linearParent), Common.NOTIFICATION_ACTIVITY);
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

    @Override protected void onPause() {
        if (mAdViewHelper!=null)
            mAdViewHelper.pause();
        super.onPause();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        if (mAdViewHelper!=null)
            mAdViewHelper.destroy();
        super.onDestroy();
        // Called after super.onDestroy, also when the activity is recreated, so both fragment
        // tasks are cancelled then and the new activity's posted initial load starts the query
        // again.
        onDestroyView();
    }

    public void onDestroyView() {
        mHandlerForUpdateListView = null;
        onItemClickListener = null;
        mListView=null;
        mListViewAdapter=null;
        mHandler=null;
        // The activity owns the last delivered cursor and closes it here, once views and the
        // adapter have been released.
        if (mCursor!=null) {
            mCursor.close();
        }
        mAsyncNotificationFragment.cancel();
        mAsyncNotificationFragment.AsyncRunQueryTaskCancel();
        System.gc();
    }

    public Runnable delayTaskRunnableForUpdateListView=new Runnable() {

        @Override
        public void run() {
        }
    };
}
