// Stand-in for Play Billing's SkuDetailsResponseListener: receives the details of the queried ids.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
