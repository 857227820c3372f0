/*
 * A settings screen that offers two in-app subscriptions, a one-year and a three-month plan, and
 * shows whether one is already owned. onCreateView binds the views and click handlers, then calls
 * initInAppBilling, which sets up the billing helper asynchronously and queries the inventory for
 * both SKUs. The query listener either shows the owned plan with its purchase date or fills in
 * both prices. The purchase listener records the outcome in the "TRIAL" shared preference and, on
 * success, runs initInAppBilling again so the screen refreshes from the store. The static helper
 * is disposed and set to null in onPause or onDestroy, and the listeners check for that null.
 */
package com.seltevex.tvsguidelite.SettingActivity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.License.IabHelper;
import com.seltevex.tvsguidelite.Utils.License.IabResult;
import com.seltevex.tvsguidelite.Utils.License.Inventory;
import com.seltevex.tvsguidelite.Utils.License.Purchase;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;

/**
 * Must be hosted by a SettingsActivity whose application object is a Common, since onCreateView
 * casts both without checking.
 */
public class SettingsSubscriptionFragment extends Fragment {

    LinearLayout mParentContainer;
    TextView mOneYearBestOptionText, mOneYearSubscriptText, mOneYearSubscriptDate, mOneYearSubscriptPriceText,
            mThreeMonthBestOptionText, mThreeMonthSubscriptText, mThreeMonthSubscriptDate, mThreeMonthSubscriptPriceText,
            mSubscriptDescription;
    final static String TAG = "SubscriptionFragment";
    LinearLayout mOneYearSubscription, mThreeMonthSubscription;
    private View mRootView;
    private Context mContext;
    private Common mApp;
    SettingsActivity mActivity;
    /**
     * A single SecureRandom shared by all instances, used only to build purchase payloads.
     */
    static Random random = new SecureRandom();
    ScrollView mScrollView;
    private Tracker mTracker;
    /**
     * Both SKUs are queried together during setup and compared against purchase.getSku() in the
     * purchase listener, so the strings must match the store's product ids exactly.
     */
    protected static final String ITEM_SKU_1YEAR_SUB = "com.seltevex.tvsguidelite.subscription.1year";
    protected static final String ITEM_SKU_3MONTH_SUB = "com.seltevex.tvsguidelite.subscription.3month";
    /**
     * Static, so the helper outlives a single fragment instance; a new one is assigned on every
     * initInAppBilling call, and it is null after disposal.
     */
    public static IabHelper mHelper;
    /**
     * Set only from the inventory query: mPurchased reflects the three-month SKU, and
     * mPurchasedPromo below reflects the one-year SKU.
     */
    protected boolean mPurchased;
    protected boolean mPurchasedPromo;
    ProgressBar mProgressBar;
    LinearLayout mLinlaHeaderProgress;

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_welcome_screen_6, container, false);
        mContext = getActivity().getApplicationContext();
        // The application context is cast to Common; any other application class throws
        // ClassCastException here.
        mApp = (Common) mContext;
        // Casts the host to SettingsActivity, which the click handlers and listeners later use to
        // leave the screen through onBackPressed.
        mActivity = (SettingsActivity) getActivity();

        mParentContainer = (LinearLayout) mRootView.findViewById(R.id.parent_container);

        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }


        // Tells the host activity which settings page is showing.
        mActivity.setCurrentFragment(SettingsActivity.SETTING_SUBSCRIPTION_FRAGMENT);
        mScrollView = (ScrollView) mRootView.findViewById(R.id.scroll_view_detiels);
        mOneYearBestOptionText = (TextView) mRootView.findViewById(R.id.best_option_text);
        mOneYearBestOptionText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));

        // The one-year offer is bound to the layout's three_year_* views, and the three-month
        // offer further down to the one_year_* views.
        mOneYearSubscriptText = (TextView) mRootView.findViewById(R.id.three_year_text);
        mOneYearSubscriptText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));

        mOneYearSubscriptDate = (TextView) mRootView.findViewById(R.id.one_year_text_date);
        mOneYearSubscriptDate.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));

        mOneYearSubscriptPriceText = (TextView) mRootView.findViewById(R.id.three_year_price_text);
        mOneYearSubscriptPriceText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));

        mOneYearSubscription = (LinearLayout) mRootView.findViewById(R.id.three_year_container);
        // On click, records a screen hit and starts the one-year purchase. mTracker is assigned
        // later in onCreateView, but a click can only come after that. If anything throws, for
        // example because mHelper is null after disposal, a toast appears and the screen closes.
        mOneYearSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    mTracker.setScreenName("Setting~subscrib1year");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    // Both offers use request code 10001 and the same finished listener; the
                    // listener tells the plans apart by SKU, not by request code.
                    mHelper.launchPurchaseFlow(getActivity(), ITEM_SKU_1YEAR_SUB, 10001, mPurchaseFinishedListener, getRandomTokenId());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, R.string.unable_to_reach_google_play, Toast.LENGTH_LONG).show();
                    mActivity.onBackPressed();
                }
            }
        });
        mThreeMonthBestOptionText = (TextView) mRootView.findViewById(R.id.best_option_three_text);
        mThreeMonthBestOptionText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));

        mThreeMonthSubscriptText = (TextView) mRootView.findViewById(R.id.one_year_text);
        mThreeMonthSubscriptText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));

        mThreeMonthSubscriptDate = (TextView) mRootView.findViewById(R.id.three_month_text_date);
        mThreeMonthSubscriptDate.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));

        mThreeMonthSubscriptPriceText = (TextView) mRootView.findViewById(R.id.one_year_price_text);
        mThreeMonthSubscriptPriceText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));

        mThreeMonthSubscription = (LinearLayout) mRootView.findViewById(R.id.one_year_container);
        // Mirrors the one-year handler but buys the three-month SKU and sends a different screen
        // name.
        mThreeMonthSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    mTracker.setScreenName("Setting~subscrib3month");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    mHelper.launchPurchaseFlow(getActivity(), ITEM_SKU_3MONTH_SUB, 10001, mPurchaseFinishedListener, getRandomTokenId());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, R.string.unable_to_reach_google_play, Toast.LENGTH_LONG).show();
                    mActivity.onBackPressed();
                }
            }
        });
        //SubScription Description
        mSubscriptDescription = (TextView) mRootView.findViewById(R.id.subscription_description_text);
        mSubscriptDescription.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));

        ImageView mImg1 = (ImageView) mRootView.findViewById(R.id.icon_item_1);
        TextView mSubscriptTitle1 = (TextView) mRootView.findViewById(R.id.subscription_description_text_title_1);
        TextView mSubscriptSubTitle1 = (TextView) mRootView.findViewById(R.id.subscription_description_text_sub_title_1);
        mSubscriptTitle1.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
        mSubscriptSubTitle1.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));

        ImageView mImg2 = (ImageView) mRootView.findViewById(R.id.icon_item_2);
        TextView mSubscriptTitle2 = (TextView) mRootView.findViewById(R.id.subscription_description_text_title_2);
        TextView mSubscriptSubTitle2 = (TextView) mRootView.findViewById(R.id.subscription_description_text_sub_title_2);
        mSubscriptTitle2.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
        mSubscriptSubTitle2.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));

        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.circle_progress_bar);
        mLinlaHeaderProgress = (LinearLayout) mRootView.findViewById(R.id.linlaHeaderProgress);

        // The tracker is fetched here, before the first hit this screen sends.
        mTracker = mApp.getDefaultTracker();
        mTracker.setScreenName("Setting~subscribtion");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Billing starts last because its callbacks write to the views bound above.
        initInAppBilling();

        return mRootView;
    }

    /**
     * Builds a random developer payload for a purchase, in the form "p-" followed by a random long.
     *
     * @return random token id
     */
    public String getRandomTokenId() {
        // nextLong can be negative, so a payload may contain two dashes, e.g. -42 gives "p--42".
        return "p-" + Long.toString(random.nextLong());
    }

    /**
     * In-App-Billing procedure.
     */
    private void initInAppBilling() {
        // Keeps the offers hidden behind the progress header until the query listener reveals them
        // or the screen is closed.
        mLinlaHeaderProgress.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        // Base64-encoded license public key of the app
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Replaces any earlier helper; this also runs after every successful purchase.
        mHelper = new IabHelper(mContext, base64EncodedPublicKey);

        try {
            // Async call for setting up billing
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        // Something went wrong
                        Toast.makeText(getActivity(), R.string.unable_to_reach_google_play, Toast.LENGTH_LONG).show();
                        mActivity.onBackPressed();
                        return;
                    } else {
                        // Get details of already purchased items and prices
                        ArrayList<String> additionalSkuList = new ArrayList<String>();
                        // Both SKUs are listed so their details, including prices, are returned
                        // alongside any purchases.
                        additionalSkuList.add(ITEM_SKU_1YEAR_SUB);
                        additionalSkuList.add(ITEM_SKU_3MONTH_SUB);
                        JSONArray jsonSkuList = new JSONArray(additionalSkuList);
                        // The result arrives in mQueryFinishedListener, which decides between the
                        // owned view and the price view.
                        mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Listener that's called when we finish querying the details
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        // May run after the fragment has been paused or destroyed, which is why mHelper is checked
        // for null first.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null)
                return;
            // complain shows a dialog whose OK button closes the screen.
            if (result.isFailure()) {
                complain(mContext.getResources().getString(R.string.unable_to_reach_google_play));
                return;
            } else {

                // The one-year SKU is tested first, so if both plans are owned only the one-year
                // state is shown.
                mPurchasedPromo = inventory.hasPurchase(ITEM_SKU_1YEAR_SUB);
                mPurchased = inventory.hasPurchase(ITEM_SKU_3MONTH_SUB);
                Log.i(TAG, "hasPurchase(ITEM_SKU_3YEAR) " + mPurchasedPromo);
                Log.i(TAG, "hasPurchase(ITEM_SKU_1YEAR_SUB) " + mPurchased);
                if (mPurchasedPromo) {
                    // Purchased 1 year
                    Purchase purchaseObj = inventory.getPurchase(ITEM_SKU_1YEAR_SUB);
                    // The one-year date is formatted down to milliseconds; the three-month branch
                    // below stops at minutes.
                    String date = getDate(purchaseObj.getPurchaseTime(), "dd/MMM/yyyy hh:mm:ss.SSS");
                    // Disabling the click prevents buying the owned plan again, and the other
                    // offer is hidden, so nothing on the screen remains purchasable.
                    mOneYearSubscription.setClickable(false);
                    mOneYearBestOptionText.setText(R.string.you_subscription_for);
                    mOneYearSubscriptDate.setVisibility(View.VISIBLE);
                    mOneYearSubscriptDate.setText(mContext.getResources().getString(R.string.at_subscription)
                            + " " + date);
                    mOneYearSubscriptPriceText.setText("");
                    mSubscriptDescription.setText(R.string.your_subscription_description);
                    mThreeMonthSubscription.setVisibility(View.GONE);
                    mLinlaHeaderProgress.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    // TRIAL set to false marks the user as subscribed; commit() writes it
                    // synchronously before continuing.
                    mApp.getSharedPreferences().edit().putBoolean("TRIAL", false).commit();

                } else if (mPurchased) {
                    //Purchased 3 month
                    Purchase purchaseObj = inventory.getPurchase(ITEM_SKU_3MONTH_SUB);
                    String date = getDate(purchaseObj.getPurchaseTime(), "dd/MMM/yyyy hh:mm");
                    mThreeMonthSubscription.setClickable(false);
                    mThreeMonthBestOptionText.setVisibility(View.VISIBLE);
                    mThreeMonthBestOptionText.setText(R.string.you_subscription_for);
                    mThreeMonthSubscriptDate.setVisibility(View.VISIBLE);
                    mThreeMonthSubscriptDate.setText(mContext.getResources().getString(R.string.at_subscription)
                            + " " + date);
                    mThreeMonthSubscriptPriceText.setText("");
                    mSubscriptDescription.setText(R.string.your_subscription_description);
                    mOneYearSubscription.setVisibility(View.GONE);
                    mLinlaHeaderProgress.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    // Same subscribed flag as the one-year branch.
                    mApp.getSharedPreferences().edit().putBoolean("TRIAL", false).commit();

                } else {
                    //Never any purchase
                    if (inventory.getSkuDetails(ITEM_SKU_1YEAR_SUB) != null && inventory.getSkuDetails(ITEM_SKU_3MONTH_SUB) != null) {

                        // getPrice returns a display string, so it goes straight into the TextView
                        // without formatting.
                        String priceThreeYearSub = inventory.getSkuDetails(ITEM_SKU_1YEAR_SUB).getPrice();
                        String priceThreeMonthSub = inventory.getSkuDetails(ITEM_SKU_3MONTH_SUB).getPrice();
                        mOneYearSubscriptPriceText.setText(priceThreeYearSub);
                        mThreeMonthSubscriptPriceText.setText(priceThreeMonthSub);

                        mLinlaHeaderProgress.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                    } else {
                        complain("Sorry! ,We can't progress your purchase right now.");
                        mActivity.onBackPressed();
                    }
                }
            }

        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Any failure, including a cancelled flow, sets TRIAL back to true.
            if (result.isFailure()) {
                Toast.makeText(mContext, R.string.unable_to_purchase, Toast.LENGTH_LONG).show();
                mApp.getSharedPreferences().edit().putBoolean("TRIAL", true).commit();
            } else if (purchase.getSku().equals(ITEM_SKU_1YEAR_SUB)) {
                // bought the 1 year subscription !
                Toast.makeText(mContext, R.string.successfully_3_year_subscription_purchase, Toast.LENGTH_LONG).show();
                // After recording the subscription, the progress header returns and billing is set
                // up again so the inventory query shows the owned plan.
                mApp.getSharedPreferences().edit().putBoolean("TRIAL", false).commit();
                mLinlaHeaderProgress.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                // Re-entering initInAppBilling creates a fresh helper and queries the inventory
                // again.
                initInAppBilling();

            } else if (purchase.getSku().equals(ITEM_SKU_3MONTH_SUB)) {
                // bought the 3 month subscription
                Toast.makeText(mContext, R.string.successfully_1_year_subscription_purchase, Toast.LENGTH_LONG).show();
                // Same handling as the one-year branch, for the three-month SKU.
                mApp.getSharedPreferences().edit().putBoolean("TRIAL", false).commit();
                mLinlaHeaderProgress.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                initInAppBilling();
            }
        }
    };

    /**
     * Logs the message at error level, then shows it to the user through alert.
     */
    void complain(String message) {
        Log.e(TAG, "**** Subscrip Error: " + message);
        alert(message);
    }

    /**
     * Shows the message in a dialog with a single neutral button; pressing it closes the screen
     * through the activity's back press.
     */
    void alert(String message) {
        new MaterialDialog
                .Builder(getActivity())
                .title(R.string.sorry_title)
                .content(message)
                .neutralText(R.string.ok_button)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        mActivity.onBackPressed();
                    }
                })
                .build()
                .show();
    }

    /**
     * Uses the device's default locale and time zone. For example, 0 ms with "dd/MMM/yyyy hh:mm"
     * in an English locale at UTC gives "01/Jan/1970 12:00", because hh is a 12-hour field that
     * shows midnight as 12.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The helper is disposed on pause only when the activity is finishing; a pause that
            // leads to a resume keeps it alive for pending callbacks.
            if (mActivity.isFinishing()) {
                if (mHelper != null) {
                    mHelper.dispose();
                    mHelper = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The null check skips a second dispose when onPause has already released the helper.
            if (mHelper != null) {
                mHelper.dispose();
                mHelper = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
