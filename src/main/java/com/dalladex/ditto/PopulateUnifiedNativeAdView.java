/*
 * Copies the ad's headline, body, call to action and icon into views found by id in the given ad
 * view, then registers the ad with that view. All the work happens in the constructor, so creating
 * an instance is the call.
 */
package com.dalladex.ditto;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills ad_unified_layout's views from the ad and hands the ad to the view.
 */
public class PopulateUnifiedNativeAdView {
    public PopulateUnifiedNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(ad.getBody());
        Button callToAction = (Button) adView.findViewById(R.id.ad_call_to_action);
        // A missing call to action hides the button but keeps its space (INVISIBLE), while a
        // missing icon below collapses its view (GONE).
        callToAction.setVisibility(ad.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);
        callToAction.setText(ad.getCallToAction());
        ImageView icon = (ImageView) adView.findViewById(R.id.ad_app_icon);
        icon.setVisibility(ad.getIcon() == null ? View.GONE : View.VISIBLE);
        if (ad.getIcon() != null) {
            icon.setImageDrawable(ad.getIcon().getDrawable());
        }
        // The ad is set last, after every asset view is filled.
        adView.setNativeAd(ad);
    }
}
