// Stand-in for the Amazon Mobile Ads SDK's ad control accessor (obfuscated h), which b1 and b3 hand
// to the bridges they make. Nothing of it is called by these pieces.
package com.amazon.device.ads;

class h {
}
