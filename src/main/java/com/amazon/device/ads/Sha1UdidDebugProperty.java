/*
 * Debug property keyed "sha1_udid" and read from "debug.sha1udid", whose value is the device's
 * SHA-1 UDID.
 */
package com.amazon.device.ads;

class Sha1UdidDebugProperty extends DebugProperty {
	
	private MobileAdsInfoStore mobileAdsInfoStore;
	
	Sha1UdidDebugProperty() {
		this(DebugProperties.getInstance(), new MobileAdsLoggerFactory(), MobileAdsInfoStore.getInstance());
	}
	
	Sha1UdidDebugProperty(DebugProperties debugProperties, MobileAdsLoggerFactory mobileAdsLoggerFactory, MobileAdsInfoStore mobileAdsInfoStore) {
		super(debugProperties, "sha1_udid", "debug.sha1udid", mobileAdsLoggerFactory);
		this.mobileAdsInfoStore = mobileAdsInfoStore;
	}
	
	@Override
	protected String getValue(AdRequest.ParameterData parametersData) {
		// The request's parameter data is ignored; the value comes from the injected info store.
		return mobileAdsInfoStore.getDeviceInfo().getUdidSha1();
	}
}
