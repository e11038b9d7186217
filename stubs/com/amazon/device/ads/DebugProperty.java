// Stand-in for the Amazon Mobile Ads SDK's DebugProperty: a request parameter (name, debug key)
// whose value each subclass reads from the request's parameter data.
package com.amazon.device.ads;

abstract class DebugProperty {
	private final DebugProperties debugProperties;
	private final String name;
	private final String debugName;

	DebugProperty(DebugProperties debugProperties, String name, String debugName, MobileAdsLoggerFactory loggerFactory) {
		this.debugProperties = debugProperties;
		this.name = name;
		this.debugName = debugName;
	}

	protected abstract String getValue(AdRequest.ParameterData parametersData);
}
