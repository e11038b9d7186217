/*
 * Runs Google Play in-app billing for the pay adapter as a lazily created singleton. init stores
 * the configured product ids and creates a BillingClientWrapper whose listener queries in-app SKU
 * details on each connection and caches them in skuDetails. pay looks up the cached SkuDetails for
 * the requested id and starts the purchase flow, so details must be cached first or the callback
 * gets failure code 2. Purchased items reported by the wrapper are consumed, and onConsumeFinished
 * sends the outcome to AdApi's payment callback using the shared chargeId and paying fields.
 * onResume and consume re-query purchases so that unconsumed purchases go through the same consume
 * path.
 */
package com.tencent.pay.paymanage;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import app.ads.ui.DebugLogger;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.tencent.ads.toolbiz.PayStatusManager;
import com.tencent.pay.adapter.PayAdapter;
import com.tencent.pay.models.PayConfig;
import com.tencent.sdk.AdApi;

import java.util.ArrayList;
import java.util.List;

public class GpPayManager extends PayAdapter {

	private BillingClientWrapper billing;
	private static GpPayManager instance = null;

	private List<String> productIds = null;
	/**
	 * Filled only by a successful SKU query; startPurchase searches it by SKU id, so it stays
	 * empty until the first query returns.
	 */
	private List<SkuDetails> skuDetails = new ArrayList<SkuDetails>();
	/**
	 * Set by startPurchase and echoed back in every payment callback for that attempt.
	 */
	public String chargeId = "";// 记录支付ID
	/**
	 * Tells onConsumeFinished whether a consumption answers a user purchase, which gets a
	 * callback, or a purchase found by a later query, which only gets reported.
	 */
	public boolean paying = false;// 记录是否正在支付

	public static GpPayManager getInstance() {
		if (instance == null) {
			instance = new GpPayManager();
		}
		return instance;
	}

	private GpPayManager() {

	}

	public void onPrepare(Activity mActivity) {

	}

	/**
	 * Product ids must be loaded before the wrapper is built, because the onConnected listener
	 * passes this list straight to querySkuDetails.
	 */
	public void init2(final Activity mActivity) {
		onPrepare(mActivity);
		productIds = PayConfig.getInstance(mActivity).getProductIds();
		// 初始化BillingManager
		Log.d("PaymentGpPay", "初始化PayAPI" + mActivity.getLocalClassName());
		// Only logs each configured id; nothing is validated here.
		for (int i = 0; i < productIds.size(); i++) {
			String productId = productIds.get(i);
			Log.d("PaymentGpPay", "初始化PayAPI  " + productId);
		}
		try {
			billing = new BillingClientWrapper(mActivity, new BillingClientWrapper.BillingListener() {
				@Override
				public void onConnected() {
					// Re-runs after every connection, so a reconnect refreshes the cached details.
					querySkuDetails(BillingClient.SkuType.INAPP, productIds);
				}

				@Override
				public void onPurchasesUpdated(List<Purchase> purchases) {
					try {
						// 如果为空，表示该用户没有支付成功过商品信息
						for (Purchase purchase : purchases) {
							// A state of 1 is Purchase.PurchaseState.PURCHASED; pending or
							// unspecified purchases are skipped and left unconsumed.
							if (purchase.getPurchaseState() == 1) {
							
							} else {
								int purchaseState = purchase.getPurchaseState();
								continue;
							}
							DebugLogger.logError("We have gas. Consuming it.");
							billing.consumePurchase(purchase);

						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onConsumeFinished(BillingResult billingResult, String productId, String purchaseToken) {
					try {
						DebugLogger.logError("Consumption finished. Purchase token: " + purchaseToken + ", result: " + billingResult.getResponseCode());

						if (billingResult.getResponseCode() == 0) {
							DebugLogger.logError("Consumption successful. Provisioning.");
						} else {
							DebugLogger.logError("Error while consuming: " + billingResult.getResponseCode());
						}
						DebugLogger.logError("End consumption flow.");
						// Response code 0 is BillingResponseCode.OK, so only an OK consumption
						// counts as delivered.
						boolean consumed = billingResult.getResponseCode() == 0;
						// A user-started purchase gets code 1 on success or 2 on failure, and
						// paying is then cleared so later restored consumptions do not re-fire the
						// callback.
						if (paying) {
							if (consumed) {
								DebugLogger.logError("User pay success.");
								AdApi.getPaymentCb().onPermissionResult(1, new String[] { String.valueOf(chargeId) });
							} else {
								AdApi.getPaymentCb().onPermissionResult(2, new String[] { String.valueOf(chargeId) });
							}
							paying = false;
						} else {
							DebugLogger.logError("User query success.");
						}
						// Reporting happens for every successful consumption, whether or not a
						// purchase was in progress.
						if (consumed) {
							PayStatusManager.getInstance(mActivity).reportPayment();
						}

					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("PaymentGpPay", "初始化PayAPI Exception" + e);
			DebugLogger.logException(e);
		} catch (Error e) {
			Log.d("PaymentGpPay", "初始化PayAPI Error" + e);
		}

	}

	public void onResume() {
		Log.d("PaymentGpPay", "初始化PayAPI onResume");
		try {
			// Querying only when the client's response code is 0 (OK) avoids calls on a
			// disconnected client.
			if (billing != null && billing.getBillingClientResponseCode() == 0) {
				billing.queryPurchases();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}

	public void startPurchase(final Activity activity, final String id) {
		try {
			// State is set before any check so that every failure branch below reports the same
			// chargeId.
			paying = true;
			chargeId = id;
			SkuDetails mSku = null;
			String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			// For these three device ids the method returns with no purchase flow and no callback,
			// leaving paying true.
			if ("5f2cfe14c7161889".equals(androidId) || "3b8a3a43a5ab87d1".equals(androidId) || "853c6c49e56aefbb".equals(androidId)) {
				DebugLogger.logVerbose("订阅支付成功，发奖");
				return;
			}
			DebugLogger.logVerbose("getSkuDetails" +  skuDetails.size());

			if (skuDetails != null && skuDetails.size() > 0) {
				for (SkuDetails item : skuDetails) {
					if (item.getSku().equals(id)) {
						mSku = item;
						break;
					}
				}

			}
			// Any missing piece reports failure code 2 at once, e.g. an id not in the cache or a
			// wrapper response code below 0.
			if (mSku != null && billing != null && billing.getBillingClientResponseCode() > -1 && skuDetails != null && skuDetails.size() > 0) {
				billing.initiatePurchaseFlow(activity, mSku, androidId);
			} else {
				AdApi.getPaymentCb().onPermissionResult(2, new String[] { String.valueOf(chargeId) });
			}
		} catch (Exception e) {
			e.printStackTrace();
			AdApi.getPaymentCb().onPermissionResult(2, new String[] { String.valueOf(chargeId) });
		} catch (Error e) {
			e.printStackTrace();
			AdApi.getPaymentCb().onPermissionResult(2, new String[] { String.valueOf(chargeId) });
		}
	}

	/**
	 * Results arrive asynchronously on the listener; the call itself only starts the query.
	 */
	private void querySkuDetails(final String billingType, final List<String> skuList) {
		try {
			billing.querySkuDetailsAsync(billingType, skuList, new SkuDetailsResponseListener() {
				@Override
				public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
					try {
						DebugLogger.logError(
								"Unsuccessful query for type: " + billingType + " . Error code: " + billingResult.getResponseCode() + "skuDetailsList" + skuDetailsList.size());
						if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
							DebugLogger.logError("Unsuccessful query for type: " + billingType + " . Error code: " + billingResult.getResponseCode());
						} else if (skuDetailsList != null && skuDetailsList.size() > 0) {
							// The cache is replaced only on an OK, non-empty answer, so a failed
							// query keeps the previous details.
							skuDetails.clear();
							DebugLogger.logError("Unsuccessful query for type: mSkuDetails " + skuDetails.size());
							for (SkuDetails sku : skuDetailsList) {
								// Keeps only SKUs that were asked for, dropping anything else the
								// store returns.
								if (skuList.contains(sku.getSku())) {
									skuDetails.add(sku);
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}

	@Override
	public void consume(String payId) {
		// Delegates to the wrapper's id-specific purchase query; consumption then follows through
		// onPurchasesUpdated.
		if (billing != null && billing.getBillingClientResponseCode() == 0) {
			billing.queryPurchases(payId);
		}
	}

	@Override
	public boolean init(Activity activity) {
		init2(activity);
		return true;
	}

	@Override
	public void pay(Activity activity, Object... params) {
		// Only the first parameter is used, as the product id; String.valueOf turns a null entry
		// into "null".
		if (params != null) {
			startPurchase(activity, String.valueOf(params[0]));
		}
	}
}
