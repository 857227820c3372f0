/*
 * Binds the store's billing service, then lets callers read owned subscriptions and listings, and
 * start a purchase. startSetup must report success before queryInventoryAsync or
 * launchPurchaseFlow; both throw otherwise. Inventory queries run on a new thread and post their
 * result through a main-looper handler. A purchase starts in launchPurchaseFlow, which records a
 * request code and listener. The host activity's result must then be passed to
 * handleActivityResult, which matches and clears them. Purchase data from either path is kept only
 * after verifyPurchase accepts its signature. dispose unbinds the service and drops any pending
 * purchase.
 */
package com.seltevex.tvsguidelite.Utils.License;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * In-app billing (API 3) for the app's subscriptions, through the store's billing service. Every
 * listener is called on the UI thread. A purchase counts only when its store signature verifies
 * against the public key given here.
 */
public class IabHelper {
    /**
     * Values of 0 and up are store response codes passed straight through; the negative ones are
     * produced by this class itself.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    /**
     * Sent with every service call, so setup, queries and purchases deal only with subscriptions.
     */
    static final String ITEM_TYPE_SUBS = "subs";
    static final int API_VERSION = 3;

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Posts results to the main thread from the query thread, and from startSetup when binding
     * fails.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Set only when isBillingSupported returns OK for subscriptions, and cleared by dispose.
     * checkSetupDone reads it.
     */
    private boolean mSetupDone;
    /**
     * Together with mPurchaseListener, describes the single pending purchase. A new launch
     * overwrites both.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so the binding and the helper do not hold the calling
        // activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /** Binds the store's billing service; without one, setup fails with billing unavailable. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Shared by both failure paths: a null service interface here, and a refused bind below.
        final IabResult unavailable = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing service unavailable on device.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                mService = IInAppBillingService.asInterface(binder);
                IabResult result = unavailable;
                if (mService != null) {
                    try {
                        int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS);
                        // Only an OK answer for subscriptions completes setup. Any other code
                        // reaches the listener unchanged, with mSetupDone false.
                        mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                        result = new IabResult(response, mSetupDone ? "Setup successful." : "Subscriptions not available.");
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up billing.");
                    }
                }
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // A refused bind never calls onServiceConnected, so the failure is posted instead. The
        // listener then still runs exactly once, on the main thread, after startSetup returns.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            mHandler.post(() -> listener.onIabSetupFinished(unavailable));
        }
    }

    public void dispose() {
        mSetupDone = false;
        // Unbinds only when a bind was accepted. A pending purchase listener is dropped, so a
        // later activity result makes handleActivityResult return false.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    private void checkSetupDone() {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
    }

    /** Reads the owned subscriptions and, if asked, the listings of moreSkus, off the UI thread. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        checkSetupDone();
        // The worker uses this captured reference, so a later change to mService does not affect
        // the running query.
        final IInAppBillingService service = mService;
        new Thread(() -> {
            final Inventory inv = new Inventory();
            IabResult result;
            try {
                result = queryPurchases(service, inv);
                // Listings are fetched only after the purchase query succeeds, and only for a
                // non-empty list. Otherwise the inventory's SKU map stays empty.
                if (result.isSuccess() && querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
                    result = querySkuDetails(service, inv, moreSkus);
                }
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
            }
            final IabResult r = result;
            // The inventory is filled entirely on the worker and handed over only now, together
            // with the final result.
            mHandler.post(() -> listener.onQueryInventoryFinished(r, inv));
        }).start();
    }

    /**
     * Pages through owned subscriptions. The first call passes a null token, and each following
     * call passes the continuation token returned by the previous page. The loop stops when that
     * token is null or empty. A non-OK page ends the query with that page's code, keeping
     * purchases already added.
     */
    private IabResult queryPurchases(IInAppBillingService service, Inventory inv)
            throws RemoteException, JSONException {
        String token = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS, token);
            // Bundle.getInt gives 0 for a missing key, so an absent RESPONSE_CODE counts as OK.
            int response = owned.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (data == null || signatures == null) {
                return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() is incomplete.");
            }
            // Data and signatures are paired by index. An entry that fails verification is left
            // out without error. A later entry with the same SKU replaces the earlier one.
            for (int i = 0; i < data.size(); i++) {
                if (verifyPurchase(data.get(i), signatures.get(i))) {
                    Purchase purchase = new Purchase(data.get(i));
                    inv.mPurchaseMap.put(purchase.getSku(), purchase);
                }
            }
            token = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(token));
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    private IabResult querySkuDetails(IInAppBillingService service, Inventory inv, List<String> skus)
            throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // The list is copied because a Bundle stores only an ArrayList.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle details = service.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS, query);
        int response = details.getInt("RESPONSE_CODE");
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        if (response != BILLING_RESPONSE_RESULT_OK || list == null) {
            // A non-OK store code is reported as is. An OK code with no DETAILS_LIST becomes
            // IABHELPER_BAD_RESPONSE: response 0 with a null list reports -1002.
            return new IabResult(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE,
                    "Error refreshing inventory (querying prices of items).");
        }
        for (String json : list) {
            SkuDetails d = new SkuDetails(json);
            inv.mSkuMap.put(d.mSku, d);
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /** Opens the store's purchase screen; its answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone();
        try {
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_SUBS, extraData);
            int response = buy.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // Recorded only once the store has returned OK, right before the purchase screen
            // opens.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The store's reply goes to the activity's onActivityResult, which must forward it to
            // handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // The screen never opened, so no result will arrive for this listener.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /** Returns false for results that are not the pending purchase's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false so the activity can handle its own results. Whatever the outcome, the
        // pending listener is cleared before it is called, so each purchase finishes once.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        Purchase purchase = null;
        IabResult result;
        // The checks run in order. Missing data gives IABHELPER_BAD_RESPONSE even when the user
        // cancelled. A non-OK result code gives IABHELPER_USER_CANCELLED. A non-OK RESPONSE_CODE
        // extra is reported as is; when that extra is absent, it counts as OK.
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "Purchase canceled");
        } else if (data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(data.getIntExtra("RESPONSE_CODE", 0), "Problem purchasing item.");
        } else {
            String json = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Starts as a verification failure and is replaced only when both extras are present
            // and the signature checks. A JSON parse error after a good signature gives
            // IABHELPER_BAD_RESPONSE.
            result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
            if (json != null && signature != null && verifyPurchase(json, signature)) {
                try {
                    purchase = new Purchase(json);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** True only if signature is a valid SHA1withRSA signature of signedData by the app's key. */
    private boolean verifyPurchase(String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // The signature covers the UTF-8 bytes of the JSON text exactly as received, so the
            // string must not be reformatted before this check.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
