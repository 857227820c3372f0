/*
 * Hosts the main screen: a five-page ViewPager with a sliding tab strip, a custom action bar, a
 * drawer, a dismissible promo header, banner and interstitial ads, and an embedded Cordova web
 * view that loads a local page. onCreate wires the views and posts UIRunnable, which builds the
 * pager adapter after creation returns. It then starts Cordova, Play Services registration, ads
 * and a schedule update. execute handles named actions with JSON arguments and routes them by page
 * index to the fragment on that page: page 0 is a RecyclerViewFragment, page 1 a
 * RecyclerViewShowingNowFragment and pages 2 to 4 are GridViewFragments. Activity results go first
 * to a waiting Cordova plugin and are then dispatched by request code.
 */
package com.seltevex.tvsguidelite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.seltevex.tvsguidelite.Dialogs.DeepLinkActivity;
import com.seltevex.tvsguidelite.GridViewFragment.GridViewFragment;
import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.ListViewFragment.RecyclerViewShowingNowFragment;
import com.seltevex.tvsguidelite.RamadanActivity.RamadanCatActivity;
import com.seltevex.tvsguidelite.RecyclerViewFragment.RecyclerViewFragment;
import com.seltevex.tvsguidelite.Request.ScheduleUpdateRequest;
import com.seltevex.tvsguidelite.SatalliteChannelActivity.SatalliteChannelActivity;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ShowByTimeActivity;
import com.seltevex.tvsguidelite.SearchActivity.SearchActivity;
import com.seltevex.tvsguidelite.Services.RegistrationIntentService;
import com.seltevex.tvsguidelite.Utils.Common;

import im.delight.apprater.AppRater;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements CordovaInterface itself, so Cordova gets this activity, its thread pool and its
 * activity-result routing through the methods at the end of the class.
 */
public class MainActivity extends BaseActivity implements CordovaInterface {

    private static final String TAG = "MainActivity";

    /**
     * Analytics tracker taken from the application object; used for a screen view on each page
     * change and for the app invite event.
     */
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mContext = getApplicationContext();
        // mApp is the same application object cast to Common; the cast throws a ClassCastException
        // unless the application class is Common.
        mApp = (Common) getApplicationContext();

        mTracker = mApp.getDefaultTracker();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both the app object and the static mInctence point at this instance; execute reaches the
        // pager adapter through mInctence.
        mApp.mMainActivity = this;
        mInctence = this;

        // Titles are filled here, before UIRunnable runs, because the adapter and the page-change
        // analytics read TITLES by index 0 to 4.
        TITLES[0] = getResources().getString(R.string.Home);

        TITLES[1] = getResources().getString(R.string.ShowingNow);
        TITLES[2] = getResources().getString(R.string.Category);
        TITLES[3] = getResources().getString(R.string.Package);
        TITLES[4] = getResources().getString(R.string.Country);

        mToolbarContainer = (LinearLayout) findViewById(R.id.header);
        mRamadanContainer = (LinearLayout) findViewById(R.id.footer_layout_toolbar);
        mDrawerParentLayout = (FrameLayout) findViewById(R.id.main_activity_root);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Runs once before the toolbar is set up. It pads the root for the status bar and sets the
        // pager's top padding to the combined height of the toolbar, the tabs and the optional
        // header.
        applyKitKatTranslucency();


        // Posting defers the pager and tab setup until onCreate has returned and the main looper
        // reaches the message. Until then adapter is null, which switchFavorites and
        // onConfigurationChanged check for.
        mHandlerUI.post(UIRunnable);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        mActionBar = getSupportActionBar();

        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        // Custom action bar view: a title in the condensed font, plus a search button and a search
        // field that both start hidden.
        mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view, null);

        mActionBarViewTitle = (TextView) mActionBarView.findViewById(R.id.title);
        mActionBarViewTitle.setText(getTitle());
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypeface(mContext, "RobotoCondensed-Regular"));

        mActionBarViewSearchIcon = (ImageButton) mActionBarView.findViewById(R.id.search_image_button);
        mActionBarViewSearchIcon.setVisibility(View.GONE);
        mActionBarViewSearchIcon.setImageResource(R.drawable.action_search);
        mActionBarViewSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        mActionBarViewSearchField = (EditText) mActionBarView.findViewById(R.id.search_field);
        mActionBarViewSearchField.setVisibility(View.GONE);

        mActionBar.setCustomView(mActionBarView);

        onCreateDrawer(savedInstanceState);


        mRamadanHeader = (TextView) findViewById(R.id.ramadan_2016_header);

        mRamadanHeader.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Bold"));
        mRamadanHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If an interstitial is ready it is shown, and navigation waits for onAdClosed in
                // InitAD, which picks the same destination. Otherwise the destination opens at
                // once. Pages above 1 (Category, Package, Country) lead to the all-channel list;
                // pages 0 and 1 lead to the screen opened by startRamadan.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    if (pager.getCurrentItem() > 1) {
                        startAllChannel();
                    } else {
                        startRamadan();
                    }
                }
            }
        });

        ImageButton mCloseHeaderButton = (ImageButton) findViewById(R.id.main_button_close_header);
        mCloseHeaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the dismissal with commit, hides the header and reruns
                // applyKitKatTranslucency, so the pager's top padding drops by the header height.
                // The stored false keeps the header hidden on later launches too.
                mApp.getSharedPreferences().edit().putBoolean("preference_key_ramadan_header", false).commit();
                mRamadanContainer.setVisibility(View.GONE);
                applyKitKatTranslucency();
            }
        });

        // Cordova comes first. InitAD must run before any header click, because it creates the
        // interstitial that the click handler queries.
        InitCordova(savedInstanceState);
        InitGCM();
        InitAD();
        ScheduleUpdateRequest.doRequest(mApp);

        mApp.getSharedPreferences().edit().putBoolean("RestoreAppState", false).commit();

        // App rating prompt with a 3-day and a 4-launch threshold; the dialog uses the app's own
        // strings.
        AppRater appRater = new AppRater(this);

        appRater.setDaysBeforePrompt(3);
        appRater.setLaunchesBeforePrompt(4);

        appRater.setPhrases(R.string.rate_title, R.string.rate_explanation, R.string.rate_now, R.string.rate_later, R.string.rate_never);
        appRater.show();

    }


    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer. The default back handling runs only when the
        // drawer is already closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = true;

        int id = item.getItemId();
        // Show-by-hours opens with a fade in/out transition and search opens plainly. Any other
        // item goes to the base class, whose answer is returned.
        if (id == R.id.show_by_hours) {
            Intent intent = new Intent(this, ShowByTimeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (id == R.id.search) {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // Same expand rule as in UIRunnable: tabs stretch across the width in landscape or on
            // a tablet in portrait, and keep their natural widths on a phone in portrait.
            if (mApp.isPhoneInLandscape() || mApp.isTabletInLandscape()) {
                tabs.setShouldExpand(true);
            } else if (mApp.isPhoneInPortrait()) {
                tabs.setShouldExpand(false);
            } else if (mApp.isTabletInPortrait()) {
                tabs.setShouldExpand(true);
            }

            // After a configuration change, page 0 is asked to redo its content; the cast expects
            // page 0 to be a RecyclerViewFragment. Any exception in this block is caught and only
            // logged.
            if (adapter != null) {
                RecyclerViewFragment fragment = (RecyclerViewFragment) adapter.getFragment(0);
                fragment.updateContent();
            }


            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception e) {
            Log.i(TAG, "a");
        }
    }

    public MainActivity() {
        super();
    }

    /**
     * Request code for the Play Services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String IMAGE_CACHE_DIR = "thumbs";

    /**
     * Static handle to the live instance, set in onCreate. execute goes through it rather than
     * through this.
     */
    public static MainActivity mInctence;
    private TextView mRamadanHeader;
    private LinearLayout mRamadanContainer;
    /**
     * Built in UIRunnable and null until that runnable has run. Page order matches the casts
     * below: 0 RecyclerViewFragment, 1 RecyclerViewShowingNowFragment, 2 to 4 GridViewFragment.
     */
    private ViewPagerAdapter adapter;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private FrameLayout mDrawerParentLayout;
    private DrawerLayout mDrawerLayout;

    /**
     * Created in InitAD whether or not ads are on, but loaded only when the TRIAL preference is
     * true. Without a load, isLoaded stays false and the header opens its screen directly.
     */
    InterstitialAd mInterstitialAd;
    RelativeLayout mProgressBarRelativeLayout;
    AdView mAdView;
    AdRequest request;

    private ActionBar mActionBar;

    View mActionBarView;
    EditText mActionBarViewSearchField;
    ImageButton mActionBarViewSearchIcon;
    TextView mActionBarViewTitle;
    public LinearLayout mToolbarContainer;
    /**
     * Five tab titles, indexed by pager position.
     */
    String[] TITLES = new String[5];
    public Handler mHandlerUI = new Handler();

    /**
     * Styles the tab strip, builds the five-page adapter and binds the pager and tabs; it is
     * posted once from onCreate. An IllegalStateException ends the setup at that point with no
     * report, and the steps after it are not run.
     */
    public Runnable UIRunnable = new Runnable() {
        public void run() {
            try {

                tabs.setIndicatorHeight(10);
                tabs.setUnderlineHeight(1);

                tabs.setDividerColor(getResources().getColor(R.color.transparent));
                tabs.setIndicatorColor(getResources().getColor(R.color.White));
                tabs.setTextColor(getResources().getColor(R.color.White));
                tabs.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"), 0);
                // Each page change sends an analytics screen view named Fragment~ plus the tab
                // title, such as Fragment~ and the Category title for position 2. It also relabels
                // the header to match the screen its click will now open.
                tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mTracker.setScreenName("Fragment~" + TITLES[pager.getCurrentItem()]);
                        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                        if (pager.getCurrentItem() > 1) {
                            mRamadanHeader.setText(R.string.all_channels_press_here);
                        } else {
                            mRamadanHeader.setText(R.string.ramadan_2016_press_here);
                        }
                    }
                });

                if (mApp.isPhoneInLandscape() || mApp.isTabletInLandscape()) {
                    tabs.setShouldExpand(true);
                } else if (mApp.isPhoneInPortrait()) {
                    tabs.setShouldExpand(false);
                } else if (mApp.isTabletInPortrait()) {
                    tabs.setShouldExpand(true);
                }

                adapter = new ViewPagerAdapter(mContext, getSupportFragmentManager(), TITLES, 5);

                // 4 dp converted to pixels for the gap between pages; at a density of 2.0 this is
                // 8 px.
                final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                pager.setPageMargin(pageMargin);

                // With five pages, a limit of 4 keeps every page created once it is built, so the
                // getFragment lookups below can reach pages other than the visible one.
                pager.setOffscreenPageLimit(4);

                pager.setAdapter(adapter);

                // Bound after setAdapter, because the strip reads its tab count and titles from
                // the pager's adapter.
                tabs.setViewPager(pager);
            } catch (IllegalStateException e) {
            }
        }
    };

    /**
     * Tells the web page which favorites source was picked, passing position - 1 (position 1
     * becomes onSwitchFavClick(0)). It then asks pages 1 to 4 to refresh, and does nothing before
     * the adapter exists.
     */
    @Override
    public void switchFavorites(int position) {

        if (adapter != null) {
            webView.loadUrl("javascript:onSwitchFavClick(" + (position - 1) + ")");
            requestSwitchFavRefresh();
        }
    }

    /**
     * Walks pages 1 through getCount() - 1, skipping page 0 and any page whose fragment is null,
     * and calls each page's doSwitchFavRefresh. Page 1 is cast to RecyclerViewShowingNowFragment
     * and pages 2 to 4 to GridViewFragment; indexes above 4 reach the default case and are
     * skipped.
     */
    private void requestSwitchFavRefresh() {

        for (int i = 1; i < adapter.getCount(); i++) {
            Fragment fragment = adapter.getFragment(i);
            if (fragment != null) {
                switch (i) {
                    case 1:
                        RecyclerViewShowingNowFragment fragment1 = (RecyclerViewShowingNowFragment) fragment;
                        fragment1.doSwitchFavRefresh();
                        break;
                    case 2:
                        GridViewFragment fragment2 = (GridViewFragment) fragment;
                        fragment2.doSwitchFavRefresh();
                        break;
                    case 3:
                        GridViewFragment fragment3 = (GridViewFragment) fragment;
                        fragment3.doSwitchFavRefresh();
                        break;
                    case 4:
                        GridViewFragment fragment4 = (GridViewFragment) fragment;
                        fragment4.doSwitchFavRefresh();
                        break;
                    default:
                        break;

                }
            }
        }
    }

    /**
     * Single-page form of the refresh above: only the page at index flag is refreshed. Flags
     * outside 1 to 4 reach no case, and the adapter must already exist.
     */
    public void pluginInterface(int flag) {
        Fragment fragment = adapter.getFragment(flag);

        if (fragment != null) {
            switch (flag) {
                case 1:
                    RecyclerViewShowingNowFragment fragment1 = (RecyclerViewShowingNowFragment) fragment;
                    fragment1.doSwitchFavRefresh();
                    break;
                case 2:
                    GridViewFragment fragment2 = (GridViewFragment) fragment;
                    fragment2.doSwitchFavRefresh();
                    break;
                case 3:
                    GridViewFragment fragment3 = (GridViewFragment) fragment;
                    fragment3.doSwitchFavRefresh();
                    break;
                case 4:
                    GridViewFragment fragment4 = (GridViewFragment) fragment;
                    fragment4.doSwitchFavRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Calls progressBar on the fragment at page flag, with the same dispatch as pluginInterface.
     * execute's progressBar action calls it with the incoming flag minus one.
     */
    public void progressBar(int flag) {

        Fragment fragment = adapter.getFragment(flag);
        if (fragment != null) {
            switch (flag) {
                case 1:
                    RecyclerViewShowingNowFragment fragment1 = (RecyclerViewShowingNowFragment) fragment;
                    fragment1.progressBar();
                    break;
                case 2:
                    GridViewFragment fragment2 = (GridViewFragment) fragment;
                    fragment2.progressBar();
                    break;
                case 3:
                    GridViewFragment fragment3 = (GridViewFragment) fragment;
                    fragment3.progressBar();
                    break;
                case 4:
                    GridViewFragment fragment4 = (GridViewFragment) fragment;
                    fragment4.progressBar();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Calls progressBarShow on page flag. From execute, an incoming flag of 3 arrives here as 2
     * and reaches a GridViewFragment.
     */
    public void progressBarShow(int flag) {
        Fragment fragment = adapter.getFragment(flag);

        if (fragment != null) {
            switch (flag) {
                case 1:
                    RecyclerViewShowingNowFragment fragment1 = (RecyclerViewShowingNowFragment) fragment;
                    fragment1.progressBarShow();
                    break;
                case 2:
                    GridViewFragment fragment2 = (GridViewFragment) fragment;
                    fragment2.progressBarShow();
                    break;
                case 3:
                    GridViewFragment fragment3 = (GridViewFragment) fragment;
                    fragment3.progressBarShow();
                    break;
                case 4:
                    GridViewFragment fragment4 = (GridViewFragment) fragment;
                    fragment4.progressBarShow();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void noAccountSelected() {

    }

    @Override
    public void mainActivityWork() {

    }

    @Override
    public void setColorForCustomDefaultFavorites(int state) {

    }


    /**
     * On API 19 and up the root is padded by the status bar height and clips to that padding. The
     * pager's top padding becomes tab height plus action bar height plus header height, the last
     * only while the header preference is true. For example, 48 + 56 + 40 gives 144 px, or 104 px
     * once the header is closed. Left, right and bottom padding are kept as they are.
     */
    private void applyKitKatTranslucency() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = Common.getStatusBarHeight(mContext);
            mDrawerParentLayout.setPadding(0, statusBarHeight, 0, 0);
            mDrawerParentLayout.setClipToPadding(true);
        }

        int tabsHeight = mContext.getResources().getDimensionPixelSize(R.dimen.tab_height);
        int actionBarHeight = 0;

        TypedValue tv = new TypedValue();
        // actionBarHeight stays 0 when the theme does not resolve actionBarSize.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        int ramadanHeaderHeight = 0;
        // Header visibility is set here from the same preference, so the padding and the visible
        // header always change together.
        if (mApp.getSharedPreferences().getBoolean("preference_key_ramadan_header", true)) {
            ramadanHeaderHeight = mContext.getResources().getDimensionPixelSize(R.dimen.ramadan_2016_height);
            mRamadanContainer.setVisibility(View.VISIBLE);
        } else {
            mRamadanContainer.setVisibility(View.GONE);
        }

        pager.setPadding(pager.getPaddingLeft(), tabsHeight + actionBarHeight + ramadanHeaderHeight, pager.getPaddingRight(), pager.getPaddingBottom());

    }

    public void setDrawerSelection(int drawerItem) {
        // -1 is the getIntExtra default used when the drawer screen returned no selection, so it
        // is skipped.
        if (drawerItem != -1)
            displayView(drawerItem);
    }

    /**
     * Closing the interstitial requests the next ad at once and then opens the screen for the
     * current page, which completes the header click that showed the ad. The banner helper and the
     * first interstitial load happen only when TRIAL is true (true when unset); otherwise
     * mAdViewHelper stays null, which the lifecycle methods check.
     */
    public void InitAD() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.banner_ad_unit_id_for_Episode_Play));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                if (pager.getCurrentItem() > 1) {
                    startAllChannel();
                } else {
                    startRamadan();
                }
            }
        });

        if (mApp.getSharedPreferences().getBoolean("TRIAL", true)) {
            mAdViewHelper = new AdViewHelper(this, (LinearLayout) findViewById(R.id.linearParent), Common.MAIN_ACTIVITY);
            mAdViewHelper.refresh();
            requestNewInterstitial();
        }
    }

    AdViewHelper mAdViewHelper;

    /**
     * Starts a fresh load each time; called once from InitAD and again after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult in MainActivity" + requestCode);
        // The plugin that started an activity for a result, or was set as callback, gets it. This
        // activity, which GridViewFragment names for its channel lists, handles its codes below.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null && callback != this) {
            // keepRunning was saved by startActivityForResult and is restored before the plugin
            // sees the result.
            this.keepRunning = this.activityResultKeepRunning;
            callback.onActivityResult(requestCode, resultCode, data);
        }

        // Request code 3 is the drawer screen, 0 and 1 are passed on to the base class handlers,
        // and 4 is an app invite. Other codes, including the Play Services dialog's 9000, are
        // ignored here.
        if (requestCode == 3) {
            // Without RESULT_OK the drawer result is ignored. A resultForUpdateHeader of 1 means
            // the drawer header must be redrawn.
            if (resultCode == Activity.RESULT_OK) {
                int result = data.getIntExtra("result", -1);

                setDrawerSelection(result);

                int resultForUpdateHeader = data.getIntExtra("resultForUpdateHeader", -1);
                if (resultForUpdateHeader == 1)
                    updateDrawerHeader();

            }
        } else if (requestCode == RC_SIGN_IN) {
            ResultBack(resultCode);
        } else if (requestCode == 1) {
            ResultBackBaseActivity(resultCode);
        } else if (requestCode == Common.RC_INVITE) {

            if (resultCode == Activity.RESULT_OK) {
                // Check how many invitations were sent and log.
                String ids[] = AppInviteInvitation.getInvitationIds(resultCode, data);
                Log.d(TAG, getString(R.string.sent_invitations_fmt, ids.length));
                // The same formatted count is also sent as an analytics event, in custom dimension
                // 1 (&cd1).
                mTracker.send(new HitBuilders.EventBuilder()
                        .set("&cd1", (getString(R.string.sent_invitations_fmt, ids.length)))
                        .build());
            } else {

                // Sending failed or it was canceled, show failure message to the user
                showMessageSnackbar(getString(R.string.send_failed));
            }
        }
    }

    private void launchDeepLinkActivity(Intent intent) {
        Log.d(TAG, "launchDeepLinkActivity:" + intent);
        // Copies the incoming intent with its action, data and extras, and retargets it at
        // DeepLinkActivity.
        Intent newIntent = new Intent(intent)
                .setClass(this, DeepLinkActivity.class);
        startActivity(newIntent);
    }


    private void showMessageSnackbar(String msg) {
        // The snackbar is anchored on the snackbar_layout view of this activity.
        ViewGroup root = (ViewGroup) findViewById(R.id.snackbar_layout);
        Snackbar.make(root, msg, Snackbar.LENGTH_SHORT).show();
    }

    public void startRamadan() {
        // RamadanCatActivity receives Title, ID set to Common.RAMADAN_CAT_ACTIVITY and ExtraID "0"
        // in its extras.
        Bundle b = new Bundle();
        b.putString("Title", mContext.getString(R.string.ramadan_cat_title));
        b.putInt("ID", Common.RAMADAN_CAT_ACTIVITY);
        b.putString("ExtraID", "0");
        Intent instrActivity = new Intent(mContext, RamadanCatActivity.class);
        instrActivity.putExtras(b);
        startActivity(instrActivity);

    }

    public void startAllChannel() {
        Intent instrActivity = new Intent(mContext, SatalliteChannelActivity.class);
        startActivity(instrActivity);
    }

    public void InitGCM() {
        // The receiver is created here but registered only in onResume, for local broadcasts with
        // the action registrationComplete; onReceive only reads sentTokenToServer.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                sharedPreferences.getBoolean("sentTokenToServer", false);
            }
        };

        // The registration service starts only when checkPlayServices returns true.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // A recoverable error shows the resolution dialog under code 9000 and leaves the activity
        // open; an unrecoverable one finishes it. Both cases return false, so InitGCM skips
        // registration.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {

        super.onResume();
        if (mAdViewHelper != null) {
            mAdViewHelper.resume();
        }
        // Registered in onResume and removed in onPause, so the receiver listens only while the
        // activity is in the foreground; the two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        if (mAdViewHelper != null) {
            mAdViewHelper.pause();
        }
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        // The ad helper is destroyed before super.onDestroy, and only when ads were set up.
        if (mAdViewHelper != null) {
            mAdViewHelper.destroy();
        }

        super.onDestroy();
    }

    /**
     * Builds the embedded Cordova web view. The interface object restores any saved state,
     * config.xml supplies the preferences and plugin list, and the intent's extras are added to
     * those preferences. The engine is then created from them. init runs only on an uninitialized
     * web view, and onCordovaInit must follow it to link the interface to the plugin manager.
     */
    public void InitCordova(Bundle savedInstanceState) {
        final CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this);
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getIntent().getExtras());
        parser.getLaunchUrl();
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this, preferences));
        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(webView.getPluginManager());

        String fav = "0";

        // fav becomes 1 only when the saved favorites choice equals the custom-favorites resource
        // string; otherwise it stays 0.
        String favultySelected = mApp.getSharedPreferences().getString(mContext.getResources().getString(R.string.shared_preferences_fav), "No name defined");


        if (favultySelected.equals(mContext.getResources().getString(R.string.shared_preferences_custom_fav)))
            fav = "1";
        // Load the local page, telling it whether custom favorites are selected.
        webView.loadUrl("file:///android_asset/www/androidsavesignin.html?fav=" + fav);

    }

    /**
     * Dispatches named actions. Incoming flags are one higher than page indexes: progressBarShow
     * with flag 3 calls progressBarShow(2). For progressBarShow, a flag of 1 or less does nothing
     * and falls through to return false, while progressBar returns true for any flag. showActivity
     * targets page 1. channelListActivity and showingNowActivity get their page index from
     * Common.mFregmentMap, keyed by args[1].
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        if (action.equals("progressBarShow")) {
            int flag = args.getInt(0);

            if (flag > 1) {

                mInctence.progressBarShow(flag - 1);
                callbackContext.success("success");
                return true;
            }
        } else if (action.equals("progressBar")) {

            int flag = args.getInt(0);

            if (flag > 1) {

                mInctence.progressBar(flag - 1);

                callbackContext.success("success");
            }
            return true;
        } else if (action.equals("showActivity")) {
            Log.i("MainAcPlug", args.getString(0));
            RecyclerViewShowingNowFragment fragment1 = (RecyclerViewShowingNowFragment) mInctence.adapter.getFragment(1);
            fragment1.showActivity(args.getString(0));
            callbackContext.success("success");
            return true;
        } else if (action.equals("channelListActivity")) {
            Log.i("MainAcPlug", args.getString(0));
            callbackContext.success("success");
            // Success is reported before the fragment call, so the callback has already fired if
            // that call throws.
            GridViewFragment fragment2 = (GridViewFragment) mInctence.adapter.getFragment(Common.mFregmentMap.get(args.getString(1)));
            fragment2.channelListActivity(args.getString(0), args.getString(1), args.getString(2), args.getString(3), args.getString(4));

            return true;
        } else if (action.equals("showingNowActivity")) {

            GridViewFragment fragment2 = (GridViewFragment) mInctence.adapter.getFragment(Common.mFregmentMap.get(args.getString(1)));
            fragment2.showingNowActivity(args.getString(0), args.getString(3));

            callbackContext.success("");

            return true;
        }

        return false;
    }

    /**
     * Cached pool handed to Cordova through getThreadPool for plugin background work; it lives as
     * long as the activity object.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }

    @Override
    public boolean hasPermission(String permission) {
        // Returns false for every permission name, and the two request methods above do nothing.
        return false;
    }

    /**
     * The plugin that is waiting for an activity result.
     */
    protected CordovaPlugin activityResultCallback = null;
    /**
     * The value keepRunning had when a plugin started an activity; onActivityResult restores it.
     */
    protected boolean activityResultKeepRunning;

    /**
     * Keep app running when pause is received. (default = true)
     */
    protected boolean keepRunning = true;

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits,
     * your onActivityResult() method will be called.
     *
     * @param command  The command object
     * @param intent   The intent to start
     * @param requestCode    The request code that is passed to callback to identify the activity
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Saves the current keepRunning for onActivityResult to restore, then turns it off while a
        // plugin waits for a result. With a null command the callback is cleared and keepRunning
        // is left as it is.
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }
}
