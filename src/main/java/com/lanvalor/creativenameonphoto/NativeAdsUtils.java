/*
 * Keeps one shared native ad and its loader so screens can get an ad without waiting for a load.
 * getInstance re-reads the main and fallback ad unit keys from Firebase Remote Config, then
 * returns the lazily created single instance. showAd stores the callback and either hands over the
 * cached ad and starts a fresh load, or sets mShowOnLoad so the load listener delivers the ad when
 * it arrives. A failed load retries once with the fallback key, guarded by mAdFailedToLoad.
 */
package com.lanvalor.creativenameonphoto;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdsUtils {
    public static String mNativeKey;
    public static String mNativeTestKey;
    public static NativeAdsUtils mNativeUtils;
    public boolean mAdFailedToLoad = false, mShowOnLoad = false;
    public AdsCallback mAdsCallback;
    public AdLoader mAdLoader;
    public NativeAd mNativeAd;

    public interface AdsCallback {
        void onAdShow(NativeAd nativeAds);
    }

    /**
     * Both keys are read again on every call, so the existing instance uses whatever values Remote
     * Config holds now.
     */
    public static NativeAdsUtils getInstance() {
        mNativeKey = MyApplication.firebaseRemoteConfig.getString("NativeKey");
        mNativeTestKey = MyApplication.firebaseRemoteConfig.getString("NativeTestKey");

        if (mNativeUtils == null) {
            mNativeUtils = new NativeAdsUtils();
        }
        return mNativeUtils;
    }


    /**
     * Each call builds a new AdLoader and replaces mAdLoader, so the listeners below belong to the
     * latest load only.
     */
    public void loadAd(Context context, String adUnitId) {
        AdLoader.Builder adBuilder = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAds) {
                        mNativeAd = nativeAds;
                        // A loaded ad goes straight to the callback only when a caller asked for
                        // it on load. Otherwise it just waits in mNativeAd for the next showAd
                        // call.
                        if (mAdsCallback != null && mShowOnLoad) {
                            mAdFailedToLoad = false;
                            mShowOnLoad = false;
                            mAdsCallback.onAdShow(nativeAds);
                            // After an ad is delivered, the next one is requested at once so a
                            // later showAd can be served from mNativeAd.
                            loadAd(context, mNativeKey);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The flag allows one fallback load per round. It is cleared only by a
                        // show or by a new showAd call, so repeated failures stop after one
                        // retry.
                        if (!mAdFailedToLoad) {
                            mAdFailedToLoad = true;
                            loadAd(context, mNativeTestKey);
                        }
                    }
                });
        mAdLoader = adBuilder.build();
        // The isLoading check is made on the loader just built, which has not started yet.
        if (mAdLoader != null && !mAdLoader.isLoading()){

            mAdLoader.loadAd(new AdRequest.Builder().build());


        }



    }

    public void showAd(Context context, AdsCallback adsCallback) {
        mAdsCallback = adsCallback;
        if (mNativeAd != null) {
            mAdFailedToLoad = false;
            mShowOnLoad = false;
            adsCallback.onAdShow(mNativeAd);
            loadAd(context, mNativeKey);
        } else {
            mAdFailedToLoad = false;
            mShowOnLoad = true;
            loadAd(context, mNativeKey);
        }
    }

    /**
     * With isShowOnLoad false, nothing is delivered and no load starts; it only resets the flags,
     * and mShowOnLoad becomes true if nothing is cached. A null Boolean throws
     * NullPointerException when unboxed at the if.
     */
    public void showAd(Context context, AdsCallback adsCallback, Boolean isShowOnLoad) {
        mAdsCallback = adsCallback;
        if (mNativeAd != null) {
            mAdFailedToLoad = false;
            mShowOnLoad = false;
            if (isShowOnLoad) {
                adsCallback.onAdShow(mNativeAd);
                loadAd(context, mNativeKey);
            }
        } else {
            mAdFailedToLoad = false;
            mShowOnLoad = true;
            if (isShowOnLoad) {
                loadAd(context, mNativeKey);
            }
        }
    }
}
