package com.dalladex.ditto;

import android.app.Application;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The application. Holds the ads that one screen loads and another shows.
 */
public class MyApplicationClass extends Application {
    public static NativeAd nativeAd2;
    public static UnifiedNativeAd unifiedNativeAd;
    public static AdLoader.Builder builder2;
    public static com.facebook.ads.InterstitialAd interstitialAd_facebook;
    public static InterstitialAd interstitialAd_admob;
}
