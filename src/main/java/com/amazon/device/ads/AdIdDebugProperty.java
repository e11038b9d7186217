/*
 * Debug property keyed "ad-id" and read from "debug.adid", whose value is the advertising id held
 * in the request's parameter data.
 */
package com.amazon.device.ads;

class AdIdDebugProperty extends DebugProperty {
	
	AdIdDebugProperty() {
		this(DebugProperties.getInstance(), new MobileAdsLoggerFactory());
	}
	
	AdIdDebugProperty(DebugProperties debugProperties, MobileAdsLoggerFactory mobileAdsLoggerFactory) {
		super(debugProperties, "ad-id", "debug.adid", mobileAdsLoggerFactory);
	}
	
	@Override
	protected String getValue(AdRequest.ParameterData parametersData) {
		return parametersData.getAdvertisingIdentifier().getInfo().getAdId();
	}
}
