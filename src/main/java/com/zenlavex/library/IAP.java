/*
 * Wraps Google Play in-app billing for a host that is reached through the native methods at the
 * end of the class. prepare or init stores the Activity and the SKU lists. setupBilling calls
 * getSKUList, binds the legacy billing service (used only by isBillingSupported) and starts a
 * BillingClient. Once setup succeeds, it queries in-app SKU details and, six seconds later,
 * reloads owned purchases. A purchase call launches the Play flow, and its result comes back
 * through onPurchasesUpdated to the native onPurchaseSuccess. All state is static and shared by
 * every caller: activity, mService, mBillingClient, SKU_DETAILS, PURCHASES and CURRENT_SKU.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.vending.billing.IInAppBillingService;
import com.zenlavex.wrapper.CreativeWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only facade: there are no instance members, so every caller in the process shares one
 * billing session and one set of caches.
 */
public class IAP
{
    /**
     * Used for runOnUiThread, bindService, toasts and package lookups; most methods dereference it
     * without a null check, so prepare or init must run first.
     */
    private static Activity activity = null;
    private static String TAG = "EducaIAP";
    /**
     * Set when the legacy billing service connects and cleared when it disconnects; while it is
     * null, isBillingSupported reports false, which also makes isReady false.
     */
    private static IInAppBillingService mService = null;
    public static BillingClient mBillingClient;

    /**
     * Replaced wholesale by each SKU details query, including with null when the query fails;
     * getPrice and purchase both check for null before scanning it.
     */
    private static List<SkuDetails> SKU_DETAILS;
    /**
     * Last queryPurchases result; hasPurchase reads this cache without querying, so purchase and
     * consumePurchase refresh it first.
     */
    private static Purchase.PurchasesResult PURCHASES = null;
    private static boolean prepared = false;

    /**
     * SKU of the latest purchase request; used for ITEM_ALREADY_OWNED results, which carry no
     * purchase list, and for the verification callback.
     */
    private static String CURRENT_SKU = null;

    private static void log( String message )
    {
        Log.d( TAG, message );
    }

    /**
     * Assumes PURCHASES and its list are non-null; the only caller assigns PURCHASES just before
     * calling this.
     */
    private static void logPurchases()
    {
        for ( Purchase item : PURCHASES.getPurchasesList() )
            log( "PURCHASE: " + item.getSku() + " (" + item.getOrderId() + ")" );
    }

    /**
     * Ids registered with type 0; only this list is sent in the in-app SKU details query.
     */
    private static ArrayList<String> ITEMS;
    /**
     * Ids registered with any other type; kept but never queried in this class.
     */
    private static ArrayList<String> SUBS;

    public static void setPublicKey( String key )
    {
        // Also turns on signature checking; this is the only place mustVerify becomes true, so
        // verification always uses a key supplied here.
        publicKey = key;
        mustVerify = true;
    }

    //===============================================================================
    public static void prepare( Activity act )
    {
        // Replaces both lists, so any SKUs registered before this call are discarded; registerSKU
        // must come after prepare for its ids to stay.
        prepared = true;
        activity = act;

        ITEMS = new ArrayList<String>();
        SUBS = new ArrayList<String>();
    }
    //===============================================================================//===============================================================================
    public static void init( Activity act, String key )
    {
        // Key first, so mustVerify is already set when setupBilling creates the purchase listener.
        setPublicKey( key );
        init( act );
    }
    //===============================================================================
    public static void init( Activity act )
    {
        // Skips prepare when it already ran, so SKUs registered after an earlier prepare survive
        // into setupBilling.
        if ( !prepared )
            prepare( act );

        setupBilling();
    }
    //===============================================================================
    public static void setupBillingUIThread()
    {
        // Same as setupBilling but posted to the UI thread; needs activity to be set already.
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                setupBilling();
            }
        });
    }
    //===============================================================================
    private static boolean verifyValidSignature(String signedData, String signature)
    {
        // Failure to validate, including an IOException, returns false, which the callers treat as
        // a bad signature and report with a toast.
        try { return Security.verifyPurchase(publicKey,signedData,signature); }
        catch (IOException e) { log("Got an exception trying to validate a purchase: " + e); return false; }
    }

        private static String publicKey =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQ" +
            "EArYCkd8j2w11rQ/TlnBxpPg5Zbr1QVzPVNjKyr8C0FXL8B8hZQyuW0pwjeWfy7" +
            "V6dJv0BTw3zNZLUmm0Y+nlq5RnPusTK1VZxlZWD2PTasCtSv3mMcdLeTQWJ85qkF" +
            "w85AoG22utOCnUx58fdNy1s1bHFgf4v4LVGhfbbyj0U0xR6Pvw/aaZS7NngjAuJ2" +
            "9zeHwH1fNaoA2WOvtTLHMzEH8qGcbt6YRhF5M1Lww7ubdDvTpFs98bX7IGgxPttfN" +
            "JnIuf5GDahlk5wDt5wmYGbSvYYxYmjhqfnqsCYiT1Jpjj5Em3mdy5YlvCYwXOHKz9" +
            "6iqXlU52ZmT+vdsw/e6NSPwIDAQAB";

    /**
     * Stays false unless setPublicKey runs, and then every signature check is skipped.
     */
    private static boolean mustVerify = false;

    /**
     * Shows a non-cancelable dialog, fetches a JSON document from VERIFICATION_URL off the UI
     * thread, and reports CURRENT_SKU as purchased only when its purchaseState is 0.
     */
    protected static class VerifyPurchase extends AsyncTask<Void,Void,JSONObject>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // pd is a static field, so a second task started before the first finishes replaces
            // the dialog reference and only the newer dialog gets dismissed.
            pd = new ProgressDialog( activity );
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected JSONObject doInBackground(Void... params)
        {
            URL url = null;
            try {
                // A null or malformed URL returns null; onPostExecute then skips the callback but
                // still dismisses the dialog.
                url = new URL(VERIFICATION_URL);
            } catch ( Exception e)
            {
                Log.e("IAP","VerifyPurchase Error", e);
                return null;
            }

            BufferedReader reader = null;

            try
            {
                // Get request from URL.
                URLConnection connection = url.openConnection();
                // Reads the whole response body; lines are appended with no separators, which is
                // harmless for JSON.
                reader = new BufferedReader(new InputStreamReader( connection.getInputStream() ));
                StringBuffer json = new StringBuffer();
                String line = "";

                // Read data from server.
                while ((line = reader.readLine()) != null)
                {
                    //Read and save json returned form server.
                    json.append(line);
                }

                //Return json string.
                return new JSONObject(json.toString());

            } catch (Exception e)
            {
                Log.e("IAP","VerifyPurchase Error", e);
                // Any read or parse failure becomes null, which onPostExecute treats as no
                // verdict.
                return null;
            } finally
            {
                //Close connection in any case.
                if (reader != null)
                {
                    try { reader.close(); }
                    catch (IOException ex) { ex.printStackTrace(); }
                }
            }
        }
        @Override
        protected void onPostExecute(JSONObject result)
        {
            if(result != null)
            {
                System.out.println("VERIFICATION RESPONSE : " + result);
                try
                {
                    // getInt throws JSONException when the key is missing or not numeric; that is
                    // only printed, so the purchase is not reported.
                    if(result.getInt("purchaseState") == 0)
                    {
                        System.out.println("VERIFICATION PURCHASED");
                        onPurchaseSuccess(CURRENT_SKU);
                    } else
                        System.out.println("VERIFICATION NOT PURCHASED");
                } catch (JSONException e) { e.printStackTrace(); }
            }
            // Runs whether or not a result arrived, so the blocking dialog is always released.
            if(pd.isShowing())
                pd.dismiss();
        }
    }

    //===============================================================================
    private static ProgressDialog pd;
    private static String VERIFICATION_URL;
    /**
     * Order matters here: getSKUList runs first so native code can fill ITEMS via registerSKU
     * before the SKU details query reads it.
     */
    public static void setupBilling()
    {
        getSKUList();

        ServiceConnection mServiceConnection = new ServiceConnection()
        {
            // Clearing mService here makes isBillingSupported, and with it isReady, report false
            // until the service reconnects.
            @Override public void onServiceDisconnected( ComponentName name ) { mService = null; }
            @Override public void onServiceConnected( ComponentName name, IBinder service )
            {
                mService = IInAppBillingService.Stub.asInterface( service );
            }
        };

        Intent serviceIntent = new Intent( "com.android.vending.billing.InAppBillingService.BIND" );
        // An explicit package is required because Android 5 and later reject implicit intents in
        // bindService.
        serviceIntent.setPackage("com.android.vending");
        activity.bindService( serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE );

        mBillingClient = BillingClient.newBuilder( activity ).setListener(new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(int responseCode, List< Purchase > purchases)
        {
            // A non-null list with OK is handled per purchase; each branch below either reports
            // the SKU as owned or shows a toast.
            if (responseCode == BillingClient.BillingResponse.OK && purchases != null)
            {
                for (Purchase purchase : purchases)
                {
                    // The signature is checked only when a key was set; a bad signature shows a
                    // toast and the SKU is not reported.
                    if ( mustVerify && !verifyValidSignature( purchase.getOriginalJson(), purchase.getSignature()) )
                    {
                        log( "BAD Signature Purchase: " + purchase );

                        Toast.makeText( activity.getApplicationContext(), "BAD Signature on Purchase",
                                Toast.LENGTH_LONG ).show();

                    } else if ( isAppInstalled( "com.dimonvideo.luckypatcher" ) ||
                                isAppInstalled( "com.chelpus.lackypatch" )    ||
                                isAppInstalled( "com.android.vending.billing.InAppBillingService.LACK" ) ||
                                isAppInstalled( "com.android.vending.billing.InAppBillingService.CLON" ) ||
                                isAppInstalled( "com.android.vending.billing.InAppBillingService.CRAC" ) ||
                                isAppInstalled( "com.android.vending.billing.InAppBillingService.COIN" )   )
                    {
                        // With a patcher installed, short purchase tokens are only accepted on one known device
                        if (purchase.getPurchaseToken().length() < 25)
                        {
                            // A device id is built by concatenating the hardware serial and
                            // ANDROID_ID and is compared to a fixed string; tokens of 25 or more
                            // characters skip this check and succeed.
                            String id = Build.SERIAL + Settings.Secure.getString(
                                activity.getContentResolver(),
                                Settings.Secure.ANDROID_ID
                            );
                            if (id.equals("de1fa60c7d13c315f8edcb882e53"))
                                onPurchaseSuccess( purchase.getSku() );
                            else
                                Toast.makeText(
                                    activity.getApplicationContext(),
                                    "Purchase Incorrect. Contact : support@studio.example if you believe this is an error",
                                    Toast.LENGTH_LONG
                                ).show();
                        } else onPurchaseSuccess( purchase.getSku() );
                    } else onPurchaseSuccess( purchase.getSku() );

                }
            } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                // User cancelled
            } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                // Uses the SKU saved by purchase, because this response carries no purchases to
                // read it from.
                onPurchaseSuccess( CURRENT_SKU );
            } else {
                // Could be SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, ITEM_UNAVAILABLE, DEVELOPER_ERROR,
                // or other errors
                Toast.makeText( activity.getApplicationContext(), "Billing response : " + responseCode,Toast.LENGTH_SHORT ).show();
            }
        }})
        .build();

        // The connection is asynchronous; until onBillingSetupFinished reports OK,
        // mBillingClient.isReady is false and purchase refuses with a toast.
        mBillingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingServiceDisconnected() { }

            @Override
            public void onBillingSetupFinished(int billingResponseCode)
            {
                if (billingResponseCode == BillingClient.BillingResponse.OK)
                {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // Only in-app ids are queried; a SKU registered as a subscription never gets
                    // SkuDetails, so purchase reports it as unknown.
                    params.setSkusList(ITEMS).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener()
                    {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList)
                        {
                            log("querySkuDetailsAsync STATUS: " + responseCode);
                            log("querySkuDetailsAsync LIST: " + (skuDetailsList == null ? "null" : skuDetailsList.size()));
                            SKU_DETAILS = skuDetailsList;

                            TimerTask task = new TimerTask()
                            {
                                @Override public void run() { refreshInventory(); }
                            };

                            Timer timer = new Timer();
                            // Waits 6000 ms before loading owned purchases; the task runs on the
                            // timer's own thread, which is fine because refreshInventory posts its
                            // work to the UI thread.
                            timer.schedule(task, 6000);
                        }
                    });
                }
            }
        });
    }

    public static void registerSKU( int type, String sku )
    {
        // Until prepare has run, each call creates new lists, so only the last SKU registered
        // before prepare is kept, and prepare then clears even that.
        if ( !prepared )
        {
            ITEMS = new ArrayList<String>();
            SUBS = new ArrayList<String>();
        }

        // Type 0 means in-app; every other value, negative numbers included, goes to SUBS.
        if ( type == 0 )
            ITEMS.add( sku );
        else
            SUBS.add( sku );
    }

    public static boolean isBillingSupported()
    {
        boolean ret = true;

        if ( mService == null || activity == null )
            ret = false;
        else
        {
            // Starts as a non-zero code so that a RemoteException leaves the result as
            // unsupported.
            int response = 3;
            try
            {
                // Asks the legacy service about API version 3 for in-app items; only a response of
                // 0 counts as supported.
                response = mService.isBillingSupported(3, activity.getPackageName(),
                        BillingClient.SkuType.INAPP
                );
            } catch (RemoteException e) { e.printStackTrace(); }
            if ( response != 0 )
                ret = false;
        }
        return ret;
    }

    public static void refreshInventory()
    {
        // Returns silently while not ready, so a refresh requested before setup completes is lost
        // unless it is called again, for example from onResume.
        if ( !isReady() )
            return;

        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                PURCHASES = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                // Both null checks are needed: the result or its list can be null when the query
                // fails.
                if (PURCHASES != null && PURCHASES.getPurchasesList() != null)
                {
                    for (Purchase item : PURCHASES.getPurchasesList())
                    {
                        log("PREVIOUS PURCHASE: " + item.getSku() + " (" + item.getOrderId() + ")");
                        if (mustVerify && !verifyValidSignature(item.getOriginalJson(), item.getSignature()))
                        {
                            log("BAD Signature Purchase: " + item);

                            Toast.makeText(
                                activity.getApplicationContext(),
                                "BAD Signature on Purchase",
                                Toast.LENGTH_LONG
                            ).show();

                        } else setOwnedSKU(item.getSku());
                    }
                }
            }
        });

    }

    /**
     * Returns an empty string when billing is unsupported, no details are loaded or the SKU is
     * unknown; if ids repeat, the last match wins.
     */
    public static String getPrice( String sku )
    {
        String price = "";
        if ( isBillingSupported() && SKU_DETAILS != null )
            for ( SkuDetails item : SKU_DETAILS )
                if ( item.getSku().equals( sku ) )
                    price = item.getPrice();
        return price;
    }

    /**
     * Reads only the cached PURCHASES, so its answer is as fresh as the last query.
     */
    public static boolean hasPurchase( String sku )
    {
        if ( isBillingSupported() && PURCHASES != null )
        {
            for (Purchase item : PURCHASES.getPurchasesList())
            {
                if (item.getSku().equals(sku))
                    return true;
            }
        }
        return false;
    }
    public static void purchase( final String skuname )
    {
        // Three checks run in order, each ending in a toast and a return: no network, client not
        // ready, and billing unsupported.
        if ( !CreativeWrapper.hasInternetAccess() )
        {
            if ( activity != null )
                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(
                            activity.getApplicationContext(),
                            "No Internet connection.",
                            Toast.LENGTH_LONG
                        ).show();
                    }
                });
            return;
        } else if ( !isReady() )
        {
            if ( activity != null )
                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(
                                activity.getApplicationContext(),
                                "Couldn't connect.\nGoogle Play Store is not running, try open it and retry.",
                                Toast.LENGTH_LONG
                        ).show();
                    }
                });
            return;
        } else if ( !isBillingSupported() )
        {
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Toast.makeText(
                        activity.getApplicationContext(),
                        "Billing is not supported, please update your Google Play to latest version",
                        Toast.LENGTH_LONG
                    ).show();
                }
            });
            return;
        }

        log( "PURCHASE: " + skuname );
        // Stored before the flow starts so that an ITEM_ALREADY_OWNED response can still name the
        // SKU.
        CURRENT_SKU = skuname;
        activity.runOnUiThread( new Runnable()
        {
            public void run()
            {
                // Runs on the UI thread and refreshes the cache, so hasPurchase sees the current
                // ownership.
                PURCHASES = mBillingClient.queryPurchases( BillingClient.SkuType.INAPP );

                if ( !hasPurchase( skuname ) )
                {
                    // Refuse to purchase while a billing interception app is installed
                    if ( isAppInstalled( "cc.madkite.freedom" ) )
                    {
                        Toast.makeText(
                            activity.getApplicationContext(),
                            "Purchase error! \nBilling intercepted by malicious app.",
                                Toast.LENGTH_LONG
                        ).show();

                        return;
                    }
                    SkuDetails skuDetails = null;
                    // A null SKU_DETAILS, from a failed or not yet finished query, leads to the
                    // "Unknown SKU item" error below.
                    if ( SKU_DETAILS != null )
                        for ( SkuDetails item : SKU_DETAILS )
                            if (item.getSku().equals( skuname ))
                            {
                                skuDetails = item;
                                break;
                            }

                    if ( skuDetails == null )
                    {
                        log( "skuDetails == null: " + skuname );
                        Toast.makeText(
                            activity.getApplicationContext(),
                            "Purchase error! \nUnknown SKU item!",
                                Toast.LENGTH_LONG
                        ).show();
                        return;
                    }

                    log( "launchBillingFlow: " + skuname );
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    // The result of the flow is not returned here; it arrives in
                    // onPurchasesUpdated.
                    mBillingClient.launchBillingFlow( activity, flowParams );

                } else
                {
                    log( "hasPurchase: " + skuname );
                    // Already owned items skip the Play flow and are reported directly.
                    onPurchaseSuccess( skuname );
                }
            }
        });
    }

    public static void consumePurchase( final String skuname )
    {
        // Unlike purchase, this toast is not posted to the UI thread, so it runs on the caller's
        // thread.
        if ( !isReady() )
        {
            if ( activity != null )
                Toast.makeText(
                    activity.getApplicationContext(),
                    "please check internet connection and restart app",
                    Toast.LENGTH_LONG
                ).show();
            return;
        }

        log("consumePurchase: " + skuname);
        // Queries synchronously on the caller's thread to get fresh tokens before consuming.
        PURCHASES = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        logPurchases();

        // Every response leads to exactly one of onConsumeSuccess or onConsumeFailed for the
        // requested SKU.
        ConsumeResponseListener listener = new ConsumeResponseListener()
        {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken)
            {
                log("ConsumeResponseListener: " + skuname + " (" + responseCode + ")");
                if (responseCode == BillingClient.BillingResponse.OK)
                {
                    log("consume USCCESS: " + skuname + " (" + responseCode + ")");
                    onConsumeSuccess(skuname);
                } else
                {
                    Toast.makeText(
                        activity.getApplicationContext(),
                        "Purchase is pending, network problem: " + responseCode,
                        Toast.LENGTH_LONG
                    ).show();

                    log("CONSUME FAILED: " + skuname + " (" + responseCode + ")");
                    onConsumeFailed(skuname);
                }
            }
        };

        // Stays empty when no owned purchase matches; if several match, the last token wins.
        String token = "";

        for (Purchase item : PURCHASES.getPurchasesList())
            if (item.getSku().equals( skuname ))
                token = item.getPurchaseToken();

        if ( token.isEmpty() )
        {
            log("CONSUME FAILED: emty token (" + skuname + ")");
            onConsumeFailed(skuname);
        } else mBillingClient.consumeAsync(token, listener);
    }

    private static boolean isReady()
    {
        // Every check is evaluated, including isBillingSupported, which makes a remote call to the
        // legacy service each time.
        boolean ret = true;
        if ( activity   == null ) ret = false;
        if ( mBillingClient == null ) ret = false;
        if ( mBillingClient != null && !mBillingClient.isReady() ) ret = false;
        if ( !isBillingSupported() ) ret = false;

        return ret;
    }

    /** Refreshes the owned purchases when the app resumes. **/
    public static void onResume()
    {
        // Called on resume so that purchases made or refunded while the app was in the background
        // reach native code.
        refreshInventory();
    }
    //===============================================================================
    public static boolean isAppInstalled( String packageName )
    {
        // Presence is tested with getApplicationInfo; NameNotFoundException means the package is
        // not installed, and activity must be non-null.
        PackageManager pm = activity.getPackageManager();
        try
        {
            pm.getApplicationInfo( packageName, 0 );
            return true;
        } catch ( PackageManager.NameNotFoundException e ) { return false; }
    }

    // Native callbacks
    public native static void setOwnedSKU( String skuname );
    public native static void onPurchaseSuccess( String skuname );
    public native static void onConsumeSuccess( String skuname );
    public native static void onConsumeFailed( String skuname );
    public native static void onSubscriptionEnd( String skuname );
    public native static void getSKUList();
}
