// Stand-in for the Amazon Mobile Ads SDK's UrlEncoder: UTF-8 URL encoding of a text.
package com.amazon.device.ads;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class UrlEncoder {
	static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
