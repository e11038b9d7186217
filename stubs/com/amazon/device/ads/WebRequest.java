// Stand-in for the Amazon Mobile Ads SDK's WebRequest: here only a request that keeps its URL,
// made by its WebRequestFactory.
package com.amazon.device.ads;

class WebRequest {
	private String urlString;

	void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	String getUrlString() {
		return urlString;
	}

	static class WebRequestFactory {
		WebRequest createWebRequest() {
			return new WebRequest();
		}
	}
}
