/*
 * Starts AppActivity under Robolectric and follows billing through log lines tagged IceGameInApp.
 * With no store bound, the stub service answers: billing works, nothing is owned and every
 * purchase is cancelled. PaidStore, bound in its place, owns one item and grants every buy intent,
 * but the app's key rejects its signature.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.vending.billing.IInAppBillingService;
import com.fenrotor.Game.inappbilling.QuizGameInApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Purchase JSON that appears both in the store's inventory and in the purchase result.
     */
    private static final String PURCHASE = "{\"productId\":\"pointscoins50\",\"purchaseToken\":\"t1\"}";

    // A paid store, in the test tree alone: it owns one item and hands out a buy intent for every SKU.
    static class PaidStore extends IInAppBillingService.Stub {
        final List<String> skusAsked = new ArrayList<>();
        int consumed;

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Starts from the stub's empty lists and adds one owned item with a signature the
            // app's key does not accept.
            Bundle owned = super.getPurchases(apiVersion, packageName, type, continuationToken);
            owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(PURCHASE);
            owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("c2lnbg==");
            return owned;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            skusAsked.add(sku);
            // No RESPONSE_CODE is put, so the helper reads 0 and sends the buy intent.
            Bundle buy = new Bundle();
            buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return buy;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumed++;
            return 0;
        }
    }

    private static boolean logged(String prefix) {
        return ShadowLog.getLogsForTag("IceGameInApp").stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof RelativeLayout);
        // The default stub owns nothing, so the query succeeds and nothing is consumed.
        assertTrue(logged("Query inventory was successful."));
        assertFalse(logged("Consumption"));
    }

    @Test
    public void unpaidPurchaseEndsInError() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // The stub's buy response, user cancelled, makes launchPurchaseFlow report a failure at
        // once.
        QuizGameInApp.buyCallBack1();
        assertTrue(logged("Error purchasing"));
    }

    @Test
    public void paidStoreItemsFailVerificationWithThePlaceholderKey() {
        PaidStore store = new PaidStore();
        // Binding this component hands the helper the store itself, because asInterface returns
        // any binder that already is the service.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), store);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The owned item fails verification, so the query result is a failure.
        assertFalse(logged("Query inventory was successful."));

        QuizGameInApp.buyCallBack1();
        QuizGameInApp.buyCallBack2();
        QuizGameInApp.buyCallBack3();
        QuizGameInApp.buyCallBack4();
        QuizGameInApp.buyCallBack5();
        QuizGameInApp.buyCallBackWithID("bigsale5");
        // All six requests reach getBuyIntent, so none is refused by an operation still open from
        // the one before.
        assertEquals(Arrays.asList("pointscoins50", "pointscoins150", "pointscoin500", "pointscoins1000", "noads", "bigsale5"), store.skusAsked);

        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "c2lnbg==");
        // Request code 1 doesn't match the buy request, so the helper ignores it; 10001 matches
        // and goes on to verification.
        activity.onActivityResult(1, Activity.RESULT_OK, data);
        assertFalse(logged("Purchase finished"));
        activity.onActivityResult(10001, Activity.RESULT_OK, data);
        assertTrue(logged("Error purchasing: IabResult: Signature verification failed"));
        // No item ever verified, so nothing was consumed.
        assertEquals(0, store.consumed);
    }
}
