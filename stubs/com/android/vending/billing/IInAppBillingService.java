// Stand-in for the Play Store's AIDL interface IInAppBillingService (not served here). Nothing on
// this machine answers IAP's bind to com.android.vending; a test binds a Stub of its own to stand
// for the Play Store.
package com.android.vending.billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        /**
         * Any binder that is not itself the interface gives null here; the real Stub wraps it in a
         * Proxy.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }
    }
}
