/*
 * Parses the purchase JSON. productId is required, and a missing one throws JSONException;
 * purchaseTime is optional and reads as 0 when absent.
 */
package com.seltevex.tvsguidelite.Utils.License;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item whose store signature has been verified.
 */
public class Purchase {
    final String mSku;
    final long mPurchaseTime;

    Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.getString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }
}
