/*
 * Singleton ad channel that reports itself as the adpangle channel type and answers the readiness
 * and support checks the same way: true for the AD and Video ad types, false for any other type.
 */
package com.tencent.ads.channeltype.adpangle;

import com.tencent.ads.channeltype.AdChannel;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.models.AdGroup.AdType;

public class AdpangleChannel extends AdChannel {

	private static AdpangleChannel instance = null;

	private AdpangleChannel() {
		super();
	}

	public static AdpangleChannel getInstance() { 
		// Created on the first call; every later call returns that same object.
		if (instance == null) instance = new AdpangleChannel();
		return instance;
	}

	@Override
	public ChannelType getChannelType() {
		return ChannelType.adpangle;
	}
		
	@Override
	public boolean checkReady(AdType _type) {
		switch (_type) {
			case AD:
			case Video: {
				return true;
			}
			default: {
				return false;
			}
		}
	}
	
	@Override
	public boolean checkSupported(AdType _type) {
		switch (_type) {
			case AD:
			case Video: {
				return true;
			}
			default: {
				return false;
			}
		}
	}
}
