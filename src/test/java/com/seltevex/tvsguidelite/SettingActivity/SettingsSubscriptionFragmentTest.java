/*
 * Opens the subscription page of SettingsActivity against different billing services and checks
 * that the trial flag survives every path that does not end in a valid purchase. A null store
 * relies on the default service set up by the test host, while other stores are bound in for the
 * billing intent. After navigation, openSubscription polls until the page has left, finished
 * loading or shown a dialog, so each test starts from one of those three outcomes. Prices,
 * dialogs, toasts and the started purchase flow are then read from the activity.
 */
package com.seltevex.tvsguidelite.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.BillingStore;
import com.seltevex.tvsguidelite.Host;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.TestCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsSubscriptionFragmentTest {
    /**
     * The subscription product id, reused both in the claimed purchase JSON and as the product the
     * store reports.
     */
    private static final String YEAR = "com.seltevex.tvsguidelite.subscription.1year";
    /**
     * A minimal purchase record with the fields a purchase parser reads: product id, purchase time
     * and token.
     */
    private static final String PURCHASE = "{\"productId\":\"" + YEAR + "\",\"purchaseTime\":1,\"purchaseToken\":\"t\"}";
    private final SharedPreferences prefs = Host.app().getSharedPreferences();

    /** A store that claims the year subscription is owned and sells through a buy screen, signing with no key of the app. */
    static class ClaimingStore extends BillingStore {
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Keeps the default response from the base store and only adds the claimed purchase
            // and its signature list.
            Bundle b = super.getPurchases(apiVersion, packageName, type, continuationToken);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(PURCHASE)));
            // The signature string is not made with the app's key, so verification must reject the
            // claimed purchase.
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("c2lnbmVk")));
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle b = new Bundle();
            // FLAG_IMMUTABLE is needed to create a PendingIntent on newer Android levels, and the
            // intent only has to be startable.
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(Host.app(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
            return b;
        }
    }

    /**
     * TRIAL is set before the activity opens so that each test can assert it is still true
     * afterwards.
     */
    private SettingsActivity openSubscription(BillingStore store) throws Exception {
        Host.installLibrary();
        prefs.edit().putBoolean("TRIAL", true).commit();
        if (store != null) {
            // Binds the given store for the billing intent; with null, whatever binding the host
            // installed stays in place.
            shadowOf(Host.app()).setComponentNameAndServiceForBindServiceForIntent(TestCommon.BILLING,
                    new ComponentName("com.android.vending", "BillingStore"), store);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment list = (SettingsFragment) shown(settings);
        list.findPreference("preference_key_subscription").performClick(list.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        // Loading ends in one of three ways: the page closes, the progress spinner is hidden or a
        // dialog appears; waiting for any of them avoids hanging on the case a test expects.
        Host.waitFor(() -> !(shown(settings) instanceof SettingsSubscriptionFragment)
                || settings.findViewById(R.id.linlaHeaderProgress).getVisibility() == View.GONE
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return settings;
    }

    private static android.app.Fragment shown(SettingsActivity settings) {
        return settings.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidStoreShowsPricesAndRefusesPurchase() throws Exception {
        // With no purchases reported, the price details are visible with the store's prices.
        SettingsActivity settings = openSubscription(null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.scroll_view_detiels).getVisibility());
        assertEquals("$9.99", text(settings, R.id.three_year_price_text));
        assertEquals("$2.99", text(settings, R.id.one_year_price_text));

        // Picking a plan here ends in the unable-to-purchase toast, and TRIAL stays set.
        settings.findViewById(R.id.three_year_container).performClick();
        assertEquals(settings.getString(R.string.unable_to_purchase), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("TRIAL", false));
    }

    @Test
    public void noListingsOrNoStoreLeavesThePage() throws Exception {
        // Asking for details with an empty SKU bundle makes the store list no products, which the
        // page answers with the sorry dialog.
        SettingsActivity settings = openSubscription(new BillingStore() {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                return super.getSkuDetails(apiVersion, packageName, type, new Bundle());
            }
        });
        MaterialDialog sorry = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.sorry_title), sorry.getTitleView().getText().toString());
        // The neutral button closes the dialog and returns to the settings list.
        sorry.getActionButton(DialogAction.NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(settings) instanceof SettingsFragment);

        // Once the billing action cannot be bound, opening the page shows the unreachable toast
        // and falls back to the list.
        shadowOf(Host.app()).declareActionUnbindable(TestCommon.BILLING.getAction());
        settings = openSubscription(null);
        assertEquals(settings.getString(R.string.unable_to_reach_google_play), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(settings) instanceof SettingsFragment);
        assertTrue(prefs.getBoolean("TRIAL", false));
    }

    @Test
    public void purchasesWithoutTheAppsSignatureKeepTheTrial() throws Exception {
        // Prices still load, and both plan containers stay visible because the claimed purchase is
        // not accepted as owned.
        SettingsActivity settings = openSubscription(new ClaimingStore());
        assertEquals("$9.99", text(settings, R.id.three_year_price_text));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.one_year_container).getVisibility());
        assertTrue(prefs.getBoolean("TRIAL", false));

        settings.findViewById(R.id.three_year_container).performClick();
        // The purchase flow is started for result with request code 10001, which the result call
        // below must match.
        assertEquals(10001, shadowOf(settings).getNextStartedActivityForResult().requestCode);
        Intent bought = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        // Feeding back a response code of 0 with the same unsigned data still yields the failure
        // toast, so a result that looks successful does not end the trial.
        settings.onActivityResult(10001, Activity.RESULT_OK, bought);
        assertEquals(settings.getString(R.string.unable_to_purchase), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("TRIAL", false));
    }
}
