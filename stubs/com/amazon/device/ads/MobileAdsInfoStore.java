// Stand-in for the Amazon Mobile Ads SDK's MobileAdsInfoStore: the store of the app's registration
// (app key) and of the device's info (ad id, udid and its SHA-1).
package com.amazon.device.ads;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class MobileAdsInfoStore {
	private static final MobileAdsInfoStore INSTANCE = new MobileAdsInfoStore();

	private final RegistrationInfo registrationInfo = new RegistrationInfo();
	private final DeviceInfo deviceInfo = new DeviceInfo();

	static MobileAdsInfoStore getInstance() {
		return INSTANCE;
	}

	RegistrationInfo getRegistrationInfo() {
		return registrationInfo;
	}

	DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	static class RegistrationInfo {
		private volatile String appKey;

		String getAppKey() {
			return appKey;
		}

		void setAppKey(String appKey) {
			this.appKey = appKey;
		}
	}

	static class DeviceInfo {
		private volatile String udid;
		private volatile String adId;

		void setUdid(String udid) {
			this.udid = udid;
		}

		/** The SHA-1 of the udid in lower-case hex, null while no udid is known. */
		String getUdidSha1() {
			String id = udid;
			if (id == null) {
				return null;
			}
			try {
				byte[] digest = MessageDigest.getInstance("SHA-1").digest(id.getBytes(StandardCharsets.UTF_8));
				StringBuilder hex = new StringBuilder();
				for (byte b : digest) {
					hex.append(String.format("%02x", b));
				}
				return hex.toString();
			} catch (NoSuchAlgorithmException e) {
				return null;
			}
		}

		String getAdId() {
			return adId;
		}

		void setAdId(String adId) {
			this.adId = adId;
		}
	}
}
