// Stand-in for the Amazon Mobile Ads SDK's ViewabilityController: only its ConfigurationListener,
// told whether the configuration was fetched.
package com.amazon.device.ads;

class ViewabilityController {
	interface ConfigurationListener {
		void onConfigurationReady();

		void onConfigurationFailed();
	}
}
