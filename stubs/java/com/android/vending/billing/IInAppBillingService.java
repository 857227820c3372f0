// Stands in for the Play store's in-app billing service interface (IInAppBillingService.aidl), reduced to the calls IabHelper makes.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /** The service bound in this process, or null when the binder is not one (no store). */
    static IInAppBillingService asInterface(IBinder binder) {
        return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
    }
}
