/* Stand-in for Facebook Audience Network (an ad service, not rebuilt): only what the app calls. */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
