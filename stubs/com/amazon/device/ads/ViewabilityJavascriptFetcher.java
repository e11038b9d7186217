// Stand-in for the Amazon Mobile Ads SDK's ViewabilityJavascriptFetcher. The download itself is
// not part of these pieces: a fetch is counted, so that who asked for one can be seen.
package com.amazon.device.ads;

class ViewabilityJavascriptFetcher {
	private int fetchCount;

	void fetchJavascript() {
		fetchCount++;
	}

	int getFetchCount() {
		return fetchCount;
	}
}
