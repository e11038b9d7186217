// Stand-in for the Amazon Mobile Ads SDK's SdkInfo: the version that metrics are reported under
// (the version of this stand-in).
package com.amazon.device.ads;

class SdkInfo {
	private static final String SDK_VERSION = "stand-in-1.0";

	static String getSdkVersion() {
		return SDK_VERSION;
	}
}
