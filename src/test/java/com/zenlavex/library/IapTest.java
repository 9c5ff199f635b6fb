/*
 * Robolectric tests for the IAP class, with products, owned purchases and the next purchase flow's
 * result set through BillingClient's static helpers. Purchases are signed with a key pair made in
 * the test, so signature checks pass or fail on purpose. Each test starts the app and drives IAP.
 * It then idles the main looper so callbacks and toasts run, and reads Game.calls and the toasts
 * shown.
 */
package com.zenlavex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.IInAppBillingService;
import com.zenlavex.marbelmagicspace.AppActivity;
import com.zenlavex.marbelmagicspace.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

// An earlier test's inventory timer may still report owned SKUs here: the tests look for their own calls and toasts.
@RunWith(RobolectricTestRunner.class)
public class IapTest {
    /**
     * Shared by every test; the first startWithPlayStore call fills it.
     */
    private static KeyPair keys;

    // The Play Store bound, its products, the game's public key, then the app started.
    private static AppActivity startWithPlayStore() throws Exception {
        // Products, the owned full_version purchase and the public key are registered only on the
        // first call, so they aren't added twice.
        if (keys == null) {
            keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            for (String sku : new String[] {"full_version", "planets", "comets", "moons"})
                BillingClient.addProduct(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"Rp 15.000\"}"));
            BillingClient.addPurchase(BillingClient.SkuType.INAPP, signed("full_version", "token-of-the-full-version-purchase"));
            IAP.setPublicKey(publicKey());
        }
        // Answers the bind to the Play billing service with a stub whose isBillingSupported
        // returns 0, the OK code. It is set before Game.start so the app finds it when starting.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), new IInAppBillingService.Stub() {
                    @Override
                    public int isBillingSupported(int apiVersion, String packageName, String type) {
                        return 0;
                    }
                });
        return Game.start();
    }

    private static String publicKey() {
        // NO_WRAP keeps the encoded key on one line.
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private static Purchase signed(String sku, String token) throws Exception {
        // The signature covers these exact JSON bytes, so any later change, such as another
        // orderId, breaks it.
        String json = "{\"orderId\":\"GPA.1234\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void purchase(String sku) {
        IAP.purchase(sku);
        // IAP.purchase posts its results; idling runs them before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inventoryGivesStorePricesAndReportsOwnedSkusWithAValidSignature() throws Exception {
        AppActivity activity = startWithPlayStore();
        assertEquals("Rp 15.000", IAP.getPrice("full_version"));

        // Owned SKUs are reported by a recurring inventory check, seen within seven seconds of
        // start.
        Game.run(7000);
        assertTrue(Game.calls.contains("setOwnedSKU full_version"));

        Game.calls.clear();
        // The purchases-updated broadcast triggers the same report at once.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Game.calls.contains("setOwnedSKU full_version"));

        Game.calls.clear();
        IAP.setPublicKey("not a key");
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
        // The key is restored before the assertions so later tests verify with the right key even
        // if these fail.
        IAP.setPublicKey(publicKey());
        assertFalse(Game.calls.contains("setOwnedSKU full_version"));
        // With a key that can't be parsed, the owned purchase isn't reported and the bad-signature
        // toast shows.
        assertTrue(ShadowToast.showedToast("BAD Signature on Purchase"));
    }

    @Test
    public void purchaseNeedsInternetAndThePlayStore() {
        AppActivity activity = Game.start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network counts as no Internet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        purchase("planets");
        assertTrue(ShadowToast.showedToast("No Internet connection."));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Online but without the billing stub from startWithPlayStore, the store connection fails.
        purchase("planets");
        assertTrue(ShadowToast.showedToast("Couldn't connect.\nGoogle Play Store is not running, try open it and retry."));
        assertFalse(Game.calls.contains("onPurchaseSuccess planets"));
    }

    @Test
    public void purchaseSucceedsOnlyWhenPaidOrOwned() throws Exception {
        startWithPlayStore();

        purchase("stars");
        // A SKU missing from the product list is refused.
        assertTrue(ShadowToast.showedToast("Purchase error! \nUnknown SKU item!"));
        purchase("planets");
        // With no paid result queued, the flow ends without a purchase.
        assertFalse(Game.calls.contains("onPurchaseSuccess planets"));

        // payNextFlow queues a signed purchase for the next flow to return.
        BillingClient.payNextFlow(signed("planets", "token-of-the-planets-purchase"));
        purchase("planets");
        assertTrue(Game.calls.contains("onPurchaseSuccess planets"));

        // full_version is already owned from setup, so it succeeds with no new payment.
        purchase("full_version");
        assertTrue(Game.calls.contains("onPurchaseSuccess full_version"));
    }

    @Test
    public void purchaseRefusesTamperedPatchedOrInterceptedBilling() throws Exception {
        startWithPlayStore();

        Purchase comets = signed("comets", "token-of-the-comets-purchase");
        // The JSON is changed after signing, so the signature no longer matches.
        BillingClient.payNextFlow(new Purchase(comets.getOriginalJson().replace("GPA.1234", "GPA.9999"), comets.getSignature()));
        purchase("comets");
        assertTrue(ShadowToast.showedToast("BAD Signature on Purchase"));

        install("com.dimonvideo.luckypatcher");
        // With the first package installed, a purchase with a short token is refused with the
        // incorrect-purchase toast.
        BillingClient.payNextFlow(signed("moons", "short-token"));
        purchase("moons");
        assertTrue(ShadowToast.showedToast("Purchase Incorrect. Contact : support@studio.example if you believe this is an error"));

        install("cc.madkite.freedom");
        // With the second package installed, even the unknown SKU gets the interception error, not
        // the unknown-SKU one.
        purchase("stars");
        assertTrue(ShadowToast.showedToast("Purchase error! \nBilling intercepted by malicious app."));
        assertFalse(Game.calls.contains("onPurchaseSuccess comets") || Game.calls.contains("onPurchaseSuccess moons") || Game.calls.contains("onPurchaseSuccess stars"));
    }

    @Test
    public void consumeRemovesAnOwnedSkuAndFailsForOneNotOwned() throws Exception {
        startWithPlayStore();
        // rocket is owned but not in the product list, so consuming depends on ownership alone.
        BillingClient.addPurchase(BillingClient.SkuType.INAPP, signed("rocket", "token-of-the-rocket-purchase"));

        IAP.consumePurchase("rocket");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Game.calls.contains("onConsumeSuccess rocket") && !Game.calls.contains("onConsumeFailed rocket"));
        // The first consume removed it, so this one reports failure.
        IAP.consumePurchase("rocket");
        assertTrue(Game.calls.contains("onConsumeFailed rocket"));
    }
}
