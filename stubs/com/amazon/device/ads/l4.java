// Stand-in for the Amazon Mobile Ads SDK's ID parameter (obfuscated l4): a(request) adds the ID it
// stands for to a web request and tells whether it added one.
package com.amazon.device.ads;

interface l4 {
	boolean a(z4 request);
}
