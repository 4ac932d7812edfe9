/*
 * Checks the ad helpers on a bare Robolectric Activity. Interstitials load, show, run the
 * continuation and reload, and a failed load still runs the continuation. The banner puts an
 * AdView with its unit id into a layout, and the app-open ad shows when the app returns to the
 * foreground. The helpers keep static state, which tearDown resets after each test.
 */
package com.lanvalor.creativenameonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * Counts how often the continuation runs; JUnit makes a new instance for each test, so it
     * starts at 0.
     */
    private int closed = 0;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // These static fields outlive a test, so each is reset before the next one.
        MobileAds.loadsFail = false;
        InterstitialAdsUtils.mInterstitialUtils = null;
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
    }

    private static void idle() {
        // Ad loads complete only once the work posted to the main looper is run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialIsShownAndClosedBeforeGoingOn_thenTheNextLoads() {
        InterstitialAdsUtils ads = InterstitialAdsUtils.getInstance();
        ads.loadAd(activity, MyApplication.firebaseRemoteConfig.getString("InterstitialKey"));
        idle();
        assertNotNull(ads.mInterstitialAd);

        ads.showAd(activity, () -> closed++, true);
        // The continuation runs exactly once before showAd returns, and the shown ad is dropped.
        assertEquals(1, closed);
        assertNull(ads.mInterstitialAd);
        idle();
        // A new ad is present after idling, so showing the previous ad started another load.
        assertNotNull(ads.mInterstitialAd);
    }

    @Test
    public void failedInterstitialLoadGoesOnAtOnce() {
        MobileAds.loadsFail = true;
        InterstitialAdsUtils ads = InterstitialAdsUtils.getInstance();
        ads.loadAd(activity, MyApplication.firebaseRemoteConfig.getString("InterstitialKey"));
        idle();

        ads.showAd(activity, () -> closed++, true);
        // With MobileAds.loadsFail set, showAd still runs the continuation exactly once.
        assertEquals(1, closed);
    }

    @Test
    public void bannerPutsAnAdViewWithItsUnitIntoTheLayout() {
        LinearLayout layout = new LinearLayout(activity);
        BannerAdsUtils.getInstance().showAd(activity, layout, MyApplication.firebaseRemoteConfig.getString("BannerKey"));
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertEquals("ca-app-pub-3940256099942544/6300978111", ((AdView) layout.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackToTheForeground() {
        idle();
        AppOpenAd first = AppOpenManager.appOpenAd;
        assertNotNull(first);

        // pause and stop send the app to the background, and start brings it back, which shows the
        // stored ad.
        controller.pause().stop();
        controller.start();
        // Showing uses up the ad; idling then loads a different one.
        assertNull(AppOpenManager.appOpenAd);
        idle();
        assertNotSame(first, AppOpenManager.appOpenAd);
        assertNotNull(AppOpenManager.appOpenAd);
    }
}
