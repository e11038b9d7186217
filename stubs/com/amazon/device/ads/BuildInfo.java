// Stand-in for the Amazon Mobile Ads SDK's BuildInfo: OrientationHelper takes one but reads nothing
// from it.
package com.amazon.device.ads;

class BuildInfo {
}
