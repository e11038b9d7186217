// Stand-in for the Amazon Mobile Ads SDK's AdRequest: only its ParameterData, the data one request
// is built from (here: its advertising identifier).
package com.amazon.device.ads;

class AdRequest {
	static class ParameterData {
		private final AdvertisingIdentifier advertisingIdentifier;

		ParameterData(AdvertisingIdentifier advertisingIdentifier) {
			this.advertisingIdentifier = advertisingIdentifier;
		}

		AdvertisingIdentifier getAdvertisingIdentifier() {
			return advertisingIdentifier;
		}
	}
}
