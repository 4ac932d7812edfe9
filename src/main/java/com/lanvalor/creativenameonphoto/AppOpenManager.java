/*
 * Shows a cached app-open ad each time the app returns to the foreground and keeps one ad loaded
 * for the next time. Registering as a lifecycle listener lets onActivityStarted and
 * onActivityStopped count the started activities, and a start from a count of zero calls
 * showAdIfAvailable. The ad and the isShowingAd flag are static and shared with the rest of the
 * app. The full-screen callbacks clear both once the ad closes or fails to show, and a close also
 * starts the next fetch.
 */
package com.lanvalor.creativenameonphoto;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows the app-open ad when the app comes to the foreground (its first started activity),
 * then fetches the next one. Screens clear appOpenAd before handing off to another app, so no ad
 * shows on their return.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until a load succeeds, and null again after the ad closes or fails to show;
     * isAdAvailable tests exactly this.
     */
    public static AppOpenAd appOpenAd;
    public static boolean isShowingAd = false;
    /**
     * Activities started but not yet stopped; zero means no screen of the app is in the
     * foreground.
     */
    private int mStartedActivities = 0;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public static void fetchAd() {
        // Skips when ads are off or an ad is already cached, so a cached ad is never replaced by a
        // new load.
        if (MyApplication.adsDisabled || isAdAvailable()) {
            return;
        }
        AppOpenAd.load(MyApplication.MyApp(), MyApplication.firebaseRemoteConfig.getString("AppOpenKey"),
                new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Only a successful load stores the ad; a failed one leaves it null, so
                        // the next foreground start calls fetchAd again.
                        appOpenAd = ad;
                    }
                });
    }

    private void showAdIfAvailable(Activity activity) {
        // With nothing to show, or an ad already on screen, it only tries to have an ad ready for
        // the next time.
        if (isShowingAd || !isAdAvailable()) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show drops the ad without refetching; the next foreground start finds
                // none and fetches then.
                appOpenAd = null;
                isShowingAd = false;
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the first start after every activity
        // stopped shows an ad: 0→1 shows, 1→2 does not.
        if (mStartedActivities++ == 0) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
