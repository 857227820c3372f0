// Stands in for the Play store billing service: the app's two subscriptions are offered with a price, none is owned, every purchase is refused.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingStore extends Binder implements IInAppBillingService {
    static final int RESULT_OK = 0;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final String[][] CATALOG = {
            {"com.seltevex.tvsguidelite.subscription.1year", "$9.99"},
            {"com.seltevex.tvsguidelite.subscription.3month", "$2.99"}};

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        for (String[] item : CATALOG) {
            if (skus != null && skus.contains(item[0])) {
                try {
                    // Each detail holds only productId, type and price; the Play store's SKU
                    // details JSON also carries title, description, price_amount_micros and
                    // price_currency_code, which are absent here.
                    details.add(new JSONObject().put("productId", item[0]).put("type", type)
                            .put("price", item[1]).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle b = response(RESULT_OK);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return response(RESULT_ITEM_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle b = response(RESULT_OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return b;
    }

    static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }
}
