// Stand-in for the Amazon Mobile Ads SDK's advertising-ID parameter (obfuscated o0): adds the
// device's ad id (from MobileAdsInfoStore) to a web request as the "idfa" query parameter.
package com.amazon.device.ads;

class o0 implements l4 {
	@Override
	public boolean a(z4 request) {
		String adId = MobileAdsInfoStore.getInstance().getDeviceInfo().getAdId();
		if (adId == null || adId.isEmpty()) {
			return false;
		}
		request.putQueryParameter("idfa", adId);
		return true;
	}
}
