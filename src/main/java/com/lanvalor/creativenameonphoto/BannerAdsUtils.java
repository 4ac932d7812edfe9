/*
 * Creates a standard-size banner for the given unit id, appends it to the screen's layout and
 * requests an ad, unless ads are disabled.
 */
package com.lanvalor.creativenameonphoto;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner with the given ad unit into a screen's banner layout.
 */
public final class BannerAdsUtils {
    public static BannerAdsUtils mBannerUtils;

    /**
     * Lazily creates the one shared instance on the first call.
     */
    public static BannerAdsUtils getInstance() {
        if (mBannerUtils == null) {
            mBannerUtils = new BannerAdsUtils();
        }
        return mBannerUtils;
    }

    public void showAd(Activity activity, LinearLayout bannerLayout, String adUnitId) {
        if (MyApplication.adsDisabled) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        // Each call appends a new AdView, so two calls on one layout add two banners.
        bannerLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
