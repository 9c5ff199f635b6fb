// Stand-in for the Google Play Billing Library 1.x BillingClient: the Play Store is not on this
// machine. Its store has no products and nothing is owned or paid until a test's own call
// (addProduct, addPurchase, payNextFlow) adds them; a billing flow otherwise ends unpaid.
// Answers arrive later on the main thread, as the Play Store's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<SkuDetails> products = new ArrayList<>();
    private static final Map<String, List<Purchase>> owned = new HashMap<>();
    private static Purchase nextPayment;

    public static void addProduct(SkuDetails product) {
        products.add(product);
    }

    public static void addPurchase(String skuType, Purchase purchase) {
        owned(skuType).add(purchase);
    }

    public static void payNextFlow(Purchase purchase) {
        nextPayment = purchase;
    }

    private static List<Purchase> owned(String skuType) {
        if (!owned.containsKey(skuType)) owned.put(skuType, new ArrayList<Purchase>());
        return owned.get(skuType);
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The library's build throws when no listener is set, whereas this one accepts null, and
         * newBuilder ignores its context.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // isReady turns true at once, before the setup answer runs, whereas the library reports
        // ready only once it has connected.
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products)
            if (product.type.equals(params.type) && params.skus.contains(product.getSku())) found.add(product);
        handler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(owned(skuType)));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase payment = nextPayment;
        nextPayment = null;
        handler.post(() -> {
            if (payment == null) {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                return;
            }
            owned(params.skuDetails.type).add(payment);
            listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(payment));
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        int response = BillingResponse.ITEM_NOT_OWNED;
        for (List<Purchase> purchases : owned.values())
            for (Purchase purchase : new ArrayList<>(purchases))
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    purchases.remove(purchase);
                    response = BillingResponse.OK;
                }
        final int answer = response;
        handler.post(() -> consumeListener.onConsumeResponse(answer, purchaseToken));
    }
}
