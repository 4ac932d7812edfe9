package com.lanvalor.creativenameonphoto;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds one shared interstitial, cached in mInterstitialAd until showAd shows it. The
 * caller's next step runs from onAdClosed, at once when there is no ad to show, so navigation
 * never waits on an ad that did not come.
 */
public final class InterstitialAdsUtils {
    public static String mInterstitialKey;
    public static InterstitialAdsUtils mInterstitialUtils;
    public InterstitialAd mInterstitialAd;

    public interface AdsCallback {
        void onAdClosed();
    }

    /**
     * Re-reads the key from remote config on every call, then returns the single shared instance.
     */
    public static InterstitialAdsUtils getInstance() {
        mInterstitialKey = MyApplication.firebaseRemoteConfig.getString("InterstitialKey");

        if (mInterstitialUtils == null) {
            mInterstitialUtils = new InterstitialAdsUtils();
        }
        return mInterstitialUtils;
    }

    public void loadAd(Context context, String adUnitId) {
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    public void showAd(Activity activity, AdsCallback adsCallback, boolean isShowAd) {
        if (MyApplication.adsDisabled) {
            adsCallback.onAdClosed();
            return;
        }
        if (!isShowAd || mInterstitialAd == null) {
            adsCallback.onAdClosed();
            if (mInterstitialAd == null) {
                loadAd(activity, mInterstitialKey);
            }
            return;
        }
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                adsCallback.onAdClosed();
                loadAd(activity, mInterstitialKey);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mInterstitialAd = null;
                adsCallback.onAdClosed();
                loadAd(activity, mInterstitialKey);
            }
        });
        mInterstitialAd.show(activity);
    }
}
