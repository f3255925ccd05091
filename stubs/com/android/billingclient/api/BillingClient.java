// Stand-in for the Play Store billing client. The store's catalog is the system property "billing.products"
// (comma-separated skus); with none set there is no store and setup fails (billing unavailable).
// It answers unpaid (user cancelled); only a test's own code, setting the field paid, makes a purchase go through.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {

    static final int USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;
    static final BillingResult OK = new BillingResult(0, "");
    /** owned purchases by token: the store's state outlives a client */
    static final Map<String, Purchase> OWNED = new ConcurrentHashMap<>();
    /** whether launchBillingFlow completes the payment; false unless a test sets it */
    static boolean paid;
    PurchasesUpdatedListener listener;
    boolean ready;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = System.getProperty("billing.products") != null;
        stateListener.onBillingSetupFinished(ready ? OK : new BillingResult(BILLING_UNAVAILABLE, "Billing unavailable"));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(OWNED.values()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        consumeListener.onConsumeResponse(OWNED.remove(params.token) != null ? OK
                : new BillingResult(ITEM_NOT_OWNED, "Item not owned: " + params.token), params.token);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<String> catalog = Arrays.asList(System.getProperty("billing.products", "").split(","));
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (catalog.contains(sku)) {
                found.add(new SkuDetails(sku));
            }
        }
        detailsListener.onSkuDetailsResponse(OK, found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (paid) {
            Purchase purchase = new Purchase(UUID.randomUUID().toString(), params.skuDetails.b());
            OWNED.put(purchase.b(), purchase);
            listener.onPurchasesUpdated(OK, Collections.singletonList(purchase));
        } else {
            listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "User canceled"), null);
        }
        return OK;
    }

    public static class Builder {
        final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }
}
