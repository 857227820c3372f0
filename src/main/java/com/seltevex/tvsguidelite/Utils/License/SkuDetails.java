package com.seltevex.tvsguidelite.Utils.License;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of an item: its id and formatted price.
 */
public class SkuDetails {
    final String mSku;
    final String mPrice;

    SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mSku = o.getString("productId");
        mPrice = o.optString("price");
    }

    public String getPrice() {
        return mPrice;
    }
}
