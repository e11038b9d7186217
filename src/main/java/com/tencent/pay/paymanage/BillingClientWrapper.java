package com.tencent.pay.paymanage;

import android.app.Activity;

import app.ads.ui.DebugLogger;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Play Billing for GpPayManager: connects on construction; hands purchases (bought, or owned when
 * queryPurchases is called: all, or those of one product) to the listener, consumes them and
 * reports each consumption. A purchase flow that ends without a purchase is only logged.
 */
public class BillingClientWrapper implements PurchasesUpdatedListener {

	public interface BillingListener {
		void onConnected();

		void onPurchasesUpdated(List<Purchase> purchases);

		void onConsumeFinished(BillingResult billingResult, String productId, String purchaseToken);
	}

	private final BillingClient billingClient;
	private final BillingListener listener;
	private int billingClientResponseCode = -1;

	public BillingClientWrapper(Activity activity, BillingListener listener) {
		this.listener = listener;
		billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				billingClientResponseCode = billingResult.getResponseCode();
				DebugLogger.logError("Billing setup finished: " + billingClientResponseCode);
				if (billingClientResponseCode == BillingClient.BillingResponseCode.OK) {
					BillingClientWrapper.this.listener.onConnected();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				billingClientResponseCode = -1;
			}
		});
	}

	public int getBillingClientResponseCode() {
		return billingClientResponseCode;
	}

	public void queryPurchases() {
		queryPurchases(null);
	}

	/** Hands the owned purchases to the listener: all of them, or only those of productId when it is given. */
	public void queryPurchases(String productId) {
		Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && result.getPurchasesList() != null) {
			List<Purchase> purchases = new ArrayList<Purchase>();
			for (Purchase purchase : result.getPurchasesList()) {
				if (productId == null || productId.equals(purchase.getSku())) {
					purchases.add(purchase);
				}
			}
			listener.onPurchasesUpdated(purchases);
		} else {
			DebugLogger.logError("queryPurchases failed: " + result.getResponseCode());
		}
	}

	public void consumePurchase(final Purchase purchase) {
		ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
		billingClient.consumeAsync(params, new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				listener.onConsumeFinished(billingResult, purchase.getSku(), purchaseToken);
			}
		});
	}

	public void initiatePurchaseFlow(Activity activity, SkuDetails skuDetails, String accountId) {
		BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(accountId).build();
		billingClient.launchBillingFlow(activity, params);
	}

	public void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener skuDetailsResponseListener) {
		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
		billingClient.querySkuDetailsAsync(params, skuDetailsResponseListener);
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			listener.onPurchasesUpdated(purchases);
		} else {
			DebugLogger.logError("Purchase flow ended without a purchase: " + billingResult.getResponseCode());
		}
	}
}
