// Stand-in for Play Billing's BillingClient: a store on this machine. It connects (the state
// listener hears OK), lists details for whatever ids are queried, answers every purchase flow as
// cancelled (USER_CANCELED to the PurchasesUpdatedListener) and owns nothing (queryPurchases is
// empty). Only a test's own call to setTestPurchase(sku) puts a purchase in it: that purchase is
// then owned (queryPurchases lists it), a purchase flow for that sku answers OK with it, and
// consumeAsync of its token answers OK and removes it. Every callback is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    /** Owned in-app purchases by token; filled only through setTestPurchase. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    private static int tokenCount = 0;

    /**
     * For tests only: the store then owns a purchased item {@code sku}, and a purchase flow for
     * {@code sku} answers OK with it, until it is consumed. {@code null} empties the store again.
     */
    public static void setTestPurchase(String sku) {
        synchronized (owned) {
            if (sku == null) {
                owned.clear();
                return;
            }
            String token = "test-purchase-token-" + (++tokenCount);
            owned.put(token, new Purchase(sku, token, 1));
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected = false;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** This store makes no pending purchases. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }

    public void startConnection(final BillingClientStateListener listener) {
        connected = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        final BillingResult billingResult;
        if (!connected) {
            billingResult = result(BillingResponseCode.SERVICE_DISCONNECTED);
        } else {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(sku));
            }
            billingResult = result(BillingResponseCode.OK);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(billingResult, details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String sku = params.getSkuDetails().getSku();
        Purchase bought = null;
        synchronized (owned) {
            for (Purchase purchase : owned.values()) {
                if (purchase.getSku().equals(sku)) {
                    bought = purchase;
                    break;
                }
            }
        }
        final BillingResult flowResult;
        final List<Purchase> purchases;
        if (bought != null) {
            flowResult = result(BillingResponseCode.OK);
            purchases = Collections.singletonList(bought);
        } else {
            flowResult = result(BillingResponseCode.USER_CANCELED);
            purchases = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(flowResult, purchases);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> list = new ArrayList<Purchase>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (owned) {
                list.addAll(owned.values());
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), list);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult consumeResult;
        if (!connected) {
            consumeResult = result(BillingResponseCode.SERVICE_DISCONNECTED);
        } else {
            boolean removed;
            synchronized (owned) {
                removed = owned.remove(token) != null;
            }
            consumeResult = removed ? result(BillingResponseCode.OK)
                    : result(BillingResponseCode.ITEM_NOT_OWNED);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(consumeResult, token);
            }
        });
    }
}
