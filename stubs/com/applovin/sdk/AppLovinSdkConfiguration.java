package com.applovin.sdk;

/** Stand-in for the configuration the MAX SDK reports once initialised (see AppLovinSdk). */
public class AppLovinSdkConfiguration {
}
