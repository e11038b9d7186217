// Stand-in for the Amazon Mobile Ads SDK's advertising identifier (the type that
// AdRequest.ParameterData.getAdvertisingIdentifier() returns): holds the info with the ad id.
package com.amazon.device.ads;

class AdvertisingIdentifier {
	private final Info info;

	AdvertisingIdentifier(String adId) {
		this.info = new Info(adId);
	}

	Info getInfo() {
		return info;
	}

	static class Info {
		private final String adId;

		Info(String adId) {
			this.adId = adId;
		}

		String getAdId() {
			return adId;
		}
	}
}
