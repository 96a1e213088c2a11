/*
 * Binds to the Play billing service, then runs inventory queries, consumes and purchases against
 * it with API version 3 and item type inapp. startSetup must finish, with mService set, before any
 * other call. Each operation opens with startAsync and closes with flagEndAsync, so only one can
 * run at a time. A purchase stays open after launchPurchaseFlow until handleActivityResult
 * receives the matching result. Outcomes travel as IabResult, and verified purchases as Purchase
 * objects gathered into an Inventory.
 */
package com.fenrotor.Game.inappbilling.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Google Play billing (API 3); hands on only purchases whose signature verifies with the app's public key.
public class IabHelper {
    private static final String TAG = "IabHelper";
    /**
     * Zero is the only code IabResult treats as success; every other value, whether the store's or
     * one of the helper's negatives below, is a failure.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int IABHELPER_ERROR = -1000;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    private boolean mDebugLog;
    private IInAppBillingService mService;
    private String mAsyncOperation;
    /**
     * Set by launchPurchaseFlow only when a buy intent is sent; handleActivityResult accepts only
     * results that carry this code.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The explicit package lets bindService reach the Play Store's billing service, since
        // Android requires an explicit intent to bind to a service.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        mContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                mService = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // Asks whether API 3 supports inapp items. A RemoteException becomes
                    // IABHELPER_ERROR, so the listener hears a result each time the service
                    // connects.
                    response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_ERROR;
                }
                listener.onIabSetupFinished(new IabResult(response, "Billing setup"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Runs on the caller's thread despite the name, and the listener is called before this
        // method returns.
        startAsync("queryInventory");
        Inventory inv = new Inventory();
        IabResult result;
        try {
            Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            result = new IabResult(owned.getInt(RESPONSE_CODE), "Query inventory");
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The loop runs only while the result is still OK, so it stops at the first purchase
            // that fails verification. With three items where the second fails, only the first is
            // added and the result is VERIFICATION_FAILED. Signatures are read at the same index
            // as the data.
            for (int i = 0; result.isSuccess() && i < data.size(); i++) {
                Purchase purchase = verified(data.get(i), signatures.get(i));
                if (purchase == null) result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
                else inv.addPurchase(purchase);
            }
        } catch (RemoteException | JSONException e) {
            result = new IabResult(IABHELPER_ERROR, "Query inventory failed: " + e);
        }
        // Runs on every path the catch covers and before the listener, so the listener may start
        // another operation.
        flagEndAsync();
        listener.onQueryInventoryFinished(result, inv);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, consume(Collections.singletonList(purchase)).get(0));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        listener.onConsumeMultiFinished(purchases, consume(purchases));
    }

    /**
     * Consumes each purchase in turn by its token and returns one result per purchase in the same
     * order; a failure on one does not stop the rest.
     */
    private List<IabResult> consume(List<Purchase> purchases) {
        startAsync("consume");
        List<IabResult> results = new ArrayList<>();
        for (Purchase purchase : purchases) {
            int response;
            try {
                response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
            } catch (RemoteException e) {
                response = IABHELPER_ERROR;
            }
            results.add(new IabResult(response, "Consume " + purchase.getSku()));
        }
        flagEndAsync();
        return results;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // Once the buy intent is sent, the operation is left open; handleActivityResult closes it
        // when the purchase activity returns.
        startAsync("launchPurchaseFlow");
        IabResult result;
        try {
            Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            result = new IabResult(buy.getInt(RESPONSE_CODE), "Buy " + sku);
            if (result.isSuccess()) {
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
                act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_ERROR, "Failed to send buy intent: " + e);
        }
        flagEndAsync();
        listener.onIabPurchaseFinished(result, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with any other request code, or one that arrives before a purchase flow has
        // started, is left to the caller, which gets false.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        flagEndAsync();
        // A result with no data counts as an error, while data that lacks RESPONSE_CODE counts as
        // OK.
        int response = data == null ? IABHELPER_ERROR : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        // The activity's own cancel overrides an OK code: RESULT_CANCELED with code 0 becomes 1,
        // user cancelled, while a non-zero code from the store is kept.
        if (resultCode != Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) response = BILLING_RESPONSE_RESULT_USER_CANCELED;
        IabResult result = new IabResult(response, "Purchase");
        Purchase purchase = null;
        try {
            // Only an OK result is verified. The assignment inside the condition keeps the
            // purchase when the signature checks out, and a failed check swaps in
            // VERIFICATION_FAILED with a null purchase.
            if (result.isSuccess() && (purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"))) == null)
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_ERROR, "Bad purchase data");
        }
        mPurchaseListener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = null;
    }

    private void startAsync(String operation) {
        if (mAsyncOperation != null)
            throw new IllegalStateException(mAsyncOperation + " is in progress");
        mAsyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    // null unless the signature verifies with the base64 X.509 RSA public key
    private Purchase verified(String signedData, String signature) throws JSONException {
        try {
            // Builds a new verifier and key from the stored base64 key on every call, checking
            // SHA1withRSA over the UTF-8 bytes of the purchase JSON.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) return new Purchase(signedData);
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, "Signature verification failed: " + e);
        }
        return null;
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
