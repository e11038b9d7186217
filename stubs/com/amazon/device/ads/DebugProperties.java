// Stand-in for the Amazon Mobile Ads SDK's DebugProperties: the process-wide holder of debug
// settings that DebugProperty subclasses are handed. The pieces here only fetch the instance.
package com.amazon.device.ads;

class DebugProperties {
	private static final DebugProperties INSTANCE = new DebugProperties();

	static DebugProperties getInstance() {
		return INSTANCE;
	}
}
