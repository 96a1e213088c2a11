/*
 * Parses the purchase JSON once, keeping the text for toString along with the product id and
 * purchase token that consume and Inventory use.
 */
package com.fenrotor.Game.inappbilling.utils;

import org.json.JSONException;
import org.json.JSONObject;

// A purchase as Google Play reports it in its purchase data (JSON).
public class Purchase {
    private final String mOriginalJson;
    private final String mSku;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        // Malformed JSON throws here, but a missing productId or purchaseToken does not, since
        // optString is used.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "Purchase: " + mOriginalJson;
    }
}
