// Stand-in for Google Mobile Ads' InitializationStatus: what MobileAds.initialize hands its listener
// (the project reads nothing from it).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
