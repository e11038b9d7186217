// Stand-in for the Amazon Mobile Ads SDK's SIS requestor callback (obfuscated c4): a() is called
// once the requests have run.
package com.amazon.device.ads;

interface c4 {
	void a();
}
