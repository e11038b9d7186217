/*
 * Reacts to the outcome of the configuration fetch by starting the viewability JavaScript fetch
 * when configuration is ready, or by logging a warning when it fails.
 */
package com.amazon.device.ads;

class ViewabilityFetchListener implements ViewabilityController.ConfigurationListener {

	private final static String TAG = ViewabilityFetchListener.class.getSimpleName();
	private final Logger logger;
	private ViewabilityJavascriptFetcher viewabilityJavascriptFetcher;
	
	ViewabilityFetchListener() {
		this(new ViewabilityJavascriptFetcher(), new MobileAdsLoggerFactory());
	}
	
	ViewabilityFetchListener(ViewabilityJavascriptFetcher viewabilityJavascriptFetcher, MobileAdsLoggerFactory loggerFactory) {
		this.viewabilityJavascriptFetcher = viewabilityJavascriptFetcher;
		logger = loggerFactory.createMobileAdsLogger(TAG);
	}
	
	@Override
	public void onConfigurationReady() {
		// The JavaScript fetch starts only after the configuration has loaded.
		viewabilityJavascriptFetcher.fetchJavascript();
	}

	@Override
	public void onConfigurationFailed() {
		// On failure nothing is fetched and nothing is retried here.
		logger.warn("Configuration fetching failed so Viewability Javascript fetch will not proceed.");
	}

}
