// Stand-in for the Amazon Mobile Ads SDK's bridge factory (obfuscated b0): a(accessor) makes a bridge.
package com.amazon.device.ads;

interface b0 {
	a0 a(h adControlAccessor);
}
