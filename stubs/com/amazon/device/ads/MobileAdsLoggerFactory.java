// Stand-in for the Amazon Mobile Ads SDK's MobileAdsLoggerFactory: makes a Logger for a tag.
package com.amazon.device.ads;

class MobileAdsLoggerFactory {
	Logger createMobileAdsLogger(String tag) {
		return new Logger(tag);
	}
}
