// Stand-in for Google Play's in-app billing service (API 3); the Play Store is not rebuilt. Where no store
// is bound, Stub.asInterface hands the helper this one: billing is supported, nothing is owned, every
// purchase ends unpaid (user cancelled, no buy intent) and a consume finds nothing owned.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws android.os.RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws android.os.RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws android.os.RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws android.os.RemoteException;

    class Stub extends Binder implements IInAppBillingService {
        public static IInAppBillingService asInterface(IBinder binder) {
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : new Stub();
        }

        public IBinder asBinder() {
            return this;
        }

        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0; // OK
        }

        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Carries no RESPONSE_CODE, unlike Play's bundle, which does; Bundle.getInt then gives
            // 0, which the helper reads as OK.
            Bundle owned = new Bundle();
            owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return owned;
        }

        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle buy = new Bundle();
            buy.putInt("RESPONSE_CODE", 1); // USER_CANCELED
            return buy;
        }

        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 8; // ITEM_NOT_OWNED
        }
    }
}
