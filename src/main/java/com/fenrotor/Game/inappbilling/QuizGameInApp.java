/*
 * Drives Google Play in-app billing through IabHelper for a fixed set of products, plus two whose
 * ids come from Firebase values. init must run first: it creates the shared helper, and once setup
 * succeeds it queries the inventory and consumes any owned listed product so it can be bought
 * again. The static buyCallBack methods rely on the context and helper stored earlier to start a
 * purchase flow. On success the purchase is consumed and its SKU is passed to native code through
 * onPurchaseSuccess. activityResult must be forwarded from the activity for a flow to finish.
 */
package com.fenrotor.Game.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenrotor.Game.inappbilling.utils.IabHelper;
import com.fenrotor.Game.inappbilling.utils.IabResult;
import com.fenrotor.Game.inappbilling.utils.Inventory;
import com.fenrotor.Game.inappbilling.utils.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;

public class QuizGameInApp
{
    private static final String TAG = "IceGameInApp";
    private static IabHelper mHelper;
    private static Context mContext;
    private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Every purchase flow launched here uses this same request code, whatever the product.
     */
    private static final int RC_REQUEST = 10001;

    private static final String SKU_PRODUCT_ID_1 = "pointscoins50";
    private static final String SKU_PRODUCT_ID_2 = "pointscoins150";
    private static final String SKU_PRODUCT_ID_3 = "pointscoin500";
    private static final String SKU_PRODUCT_ID_4 = "pointscoins1000";
    private static final String SKU_PRODUCT_ID_5 = "noads";
    private static final String SKU_PRODUCT_ID_6 = "bigsale15";
    private static final String SKU_PRODUCT_ID_7 = "bigsale65";
    private static final String SKU_PRODUCT_ID_8 = "bigsale60";
    private static final String SKU_PRODUCT_ID_9 = "pointscoins5000";
    private static final String SKU_PRODUCT_ID_10 = "pointscoins12000";
    private static final String SKU_PRODUCT_ID_11 = "pointscoins50000";
    private static final String SKU_PRODUCT_ID_12 = "pointscoins100000";
    private static final String SKU_PRODUCT_ID_13 = "pointscoins250000";
    private static final String SKU_PRODUCT_ID_14 = "bigsale5";
    private static final String SKU_PRODUCT_ID_15 = "bigsale50";
    /**
     * Gets one result per purchase, paired by index, so both lists must have the same length. It
     * only logs; nothing is provisioned here.
     */
    static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener=new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            for(int i=0;i<purchases.size();i++) {
                Purchase purchase = purchases.get(i);
                IabResult result = results.get(i);
                Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                // only if the consumption succeeded
                if (result.isSuccess()) {
                    Log.d(TAG, "Consumption successful. Provisioning.");
                    Log.d(TAG, "consumption succesful " + result);

                } else {
                    Log.d(TAG, "Error while consuming: " + result);
                }
                Log.d(TAG, "End consumption flow.");
            }
        }
    };
    /**
     * Runs after a fresh purchase and only logs; the SKU is reported to native code by the
     * purchase listener, not here.
     */
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // only if the consumption succeeded
            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                Log.d(TAG, "consumption succesful " + result);

            } else {
                Log.d(TAG, "Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    // Callback for when a purchase is finished
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (getmHelper() == null) return;
            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result.toString());
                return;
            }

            // consume the purchase so it can be bought again
            getmHelper().consumeAsync(purchase, mConsumeFinishedListener);
            Log.d(TAG, "Purchase successful.");
            onPurchaseSuccess(purchase.getSku());
        }
    };

    /**
     * Collects every owned product from the fixed list and the two Firebase-named ids, then
     * consumes them in one batch. A failed query or a released helper ends the callback silently.
     * For example, if only pointscoins50 and pointscoins150 are owned, allPur holds those two and
     * consumeAsync receives a list of two.
     */
    IabHelper.QueryInventoryFinishedListener mInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if(getmHelper() == null) return;
            if (result.isFailure())return;
            List<Purchase> allPur =  new ArrayList<Purchase>();
            Purchase pu = inv.getPurchase(SKU_PRODUCT_ID_1);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_2);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_3);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_4);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_5);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_6);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_7);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_8);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_9);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_10);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_11);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_4);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_12);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_13);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_14);
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(SKU_PRODUCT_ID_15);
            if(pu != null)allPur.add(pu);

            // These two ids are read when the query finishes, so whatever values Firebase holds
            // then decide which promo products are consumed.
            pu = inv.getPurchase(AppActivity.getFirebaseStringValue("promo_mega_android_ID"));
            if(pu != null)allPur.add(pu);
            pu = inv.getPurchase(AppActivity.getFirebaseStringValue("promo_level_screen_android_ID"));
            if(pu != null)allPur.add(pu);

            // An empty list skips the consume call entirely.
            if(allPur.size() > 0)
                getmHelper().consumeAsync(allPur,mConsumeMultiFinishedListener);
            Log.d(TAG, "Query inventory was successful.");
        }
    };

    public QuizGameInApp(Context context) {
        mContext=context;
    }
    /**
     * Replaces any earlier helper in the static field, so every static method uses the one made
     * here. Setup is asynchronous, so the helper this returns may not be ready for purchases yet.
     */
    public IabHelper init()
    {
        setmHelper(new IabHelper(mContext, base64EncodedPublicKey));
        getmHelper().enableDebugLogging(true);
        Log.d(TAG, "Starting Setup");
        getmHelper().startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    if(getmHelper() == null)return;
                    // flagEndAsync clears the helper's async-operation flag before the inventory
                    // query starts.
                    if (getmHelper() != null && result.isSuccess()){
                        if(getmHelper() != null)
                            getmHelper().flagEndAsync();
                        getmHelper().queryInventoryAsync(mInventoryListener);
                    }
                }
            }
        });
            return mHelper;
    }
    /**
     * Like the other buy methods, it clears the async flag first and then launches the flow for
     * one fixed SKU with an empty developer payload. mContext must be an Activity for the cast to
     * succeed.
     */
    public static void buyCallBack1() {
        Log.d(TAG, "Buy callback 1");
        if (getmHelper() == null) Log.d(TAG, "Buy callback helper null");
        if (getmHelper() != null) getmHelper().flagEndAsync();
        getmHelper().launchPurchaseFlow((Activity)mContext, SKU_PRODUCT_ID_1, RC_REQUEST, mPurchaseFinishedListener, "");
    }
    public static void buyCallBack2() {
        String payload = "";
        Log.d(TAG, "Buy callback 2");
        if (getmHelper() != null) getmHelper().flagEndAsync();
        getmHelper().launchPurchaseFlow((Activity)mContext, SKU_PRODUCT_ID_2, RC_REQUEST,
                mPurchaseFinishedListener, payload);
    }
    public static void buyCallBack3() {
        String payload = "";
        Log.d(TAG, "Buy callback 3");
        if (getmHelper() != null) getmHelper().flagEndAsync();
        getmHelper().launchPurchaseFlow((Activity)mContext, SKU_PRODUCT_ID_3, RC_REQUEST,
                mPurchaseFinishedListener, payload);
    }
    public static void buyCallBack4() {
        String payload = "";
        Log.d(TAG, "Buy callback 4");
        if (getmHelper() != null) getmHelper().flagEndAsync();
        getmHelper().launchPurchaseFlow((Activity)mContext, SKU_PRODUCT_ID_4, RC_REQUEST,
                mPurchaseFinishedListener, payload);
    }
    public static void buyCallBack5() {
        String payload = "";
        Log.d(TAG, "Buy callback 5");
        if (getmHelper() != null) getmHelper().flagEndAsync();
        getmHelper().launchPurchaseFlow((Activity)mContext, SKU_PRODUCT_ID_5, RC_REQUEST,
                mPurchaseFinishedListener, payload);
    }
    /**
     * The same flow as the fixed buy methods, but for any product id the caller supplies, such as
     * the Firebase promo ids.
     */
    public static void buyCallBackWithID(String productID) {
        String payload = "";
        Log.d(TAG, "Buy buyCallBackWithID " + productID);
        if (getmHelper() != null) getmHelper().flagEndAsync();
        getmHelper().launchPurchaseFlow((Activity)mContext, productID, RC_REQUEST,
                mPurchaseFinishedListener, payload);
    }
    /**
     * @return the mHelper
     */
    public static IabHelper getmHelper() {
        return mHelper;
    }
    /**
     * @param mHelper the mHelper to set
     */
    public static void setmHelper(IabHelper mHelper) {
        QuizGameInApp.mHelper = mHelper;
    }

    /**
     * Implemented in native code and called after a successful purchase with the bought SKU.
     */
    public static native void onPurchaseSuccess(String productId);

    /**
     * Must receive the activity's onActivityResult arguments so the helper can complete a launched
     * purchase flow, and needs init to have run first.
     */
    public void activityResult(int req, int res, Intent data)
    {
        mHelper.handleActivityResult(req, res, data);
    }
}
