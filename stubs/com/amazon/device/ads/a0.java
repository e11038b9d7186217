// Stand-in for the Amazon Mobile Ads SDK's bridge type (obfuscated a0) that the b0 factories make.
package com.amazon.device.ads;

interface a0 {
}
