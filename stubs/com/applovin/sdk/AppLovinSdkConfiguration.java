// Stand-in for AppLovin's AppLovinSdkConfiguration: handed to the initialisation listener, which
// only prints it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {}
}
