package com.dalladex.ditto;

import android.widget.ImageButton;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills the ad view as PopulateUnifiedNativeAdView does, and shows the ad's icon on the button.
 */
public class PopulateUnifiedNativeAdViewIcon {
    public PopulateUnifiedNativeAdViewIcon(UnifiedNativeAd ad, UnifiedNativeAdView adView, ImageButton iconButton) {
        new PopulateUnifiedNativeAdView(ad, adView);
        if (ad.getIcon() != null) {
            iconButton.setImageDrawable(ad.getIcon().getDrawable());
        }
    }
}
