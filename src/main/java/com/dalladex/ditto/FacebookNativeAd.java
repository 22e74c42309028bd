package com.dalladex.ditto;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads the native ads that the exit dialogs show into MyApplicationClass. A new instance starts
 * a Facebook load, so the next dialog has a fresh ad.
 */
public class FacebookNativeAd {
    private static final String FACEBOOK_NATIVE_PLACEMENT_ID = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    Context context;

    public FacebookNativeAd(Context context) {
        this.context = context;
        SplashNativeAd(context);
    }

    /**
     * The ad goes to MyApplicationClass.nativeAd2 once it has loaded, and not before.
     */
    public void SplashNativeAd(Context context) {
        final NativeAd nativeAd = new NativeAd(context, FACEBOOK_NATIVE_PLACEMENT_ID);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                System.out.println("Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                MyApplicationClass.nativeAd2 = nativeAd;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * The loader is kept in MyApplicationClass.builder2 and its ad goes to
     * MyApplicationClass.unifiedNativeAd.
     */
    public void AdmobNativeAddLoad(Context context) {
        AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                MyApplicationClass.unifiedNativeAd = ad;
            }
        });
        MyApplicationClass.builder2 = builder;
        builder.build().loadAd(new AdRequest.Builder().build());
    }
}
