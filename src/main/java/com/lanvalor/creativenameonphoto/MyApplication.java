/*
 * At process start, stores itself for static access, gives Remote Config fallback ad unit ids
 * under the keys the ad helpers read, and registers the app-open ad manager.
 */
package com.lanvalor.creativenameonphoto;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the remote-config defaults for the ad unit ids (Google's sample test units) and starts
 * the app-open ads.
 */
public class MyApplication extends Application {
    public static MyApplication mMyApplication;
    public static FirebaseRemoteConfig firebaseRemoteConfig;
    public static boolean adsDisabled = false;

    public static MyApplication MyApp() {
        return mMyApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because AppOpenManager.fetchAd loads with MyApp() as its context.
        mMyApplication = this;

        Map<String, Object> defaults = new HashMap<>();
        defaults.put("BannerKey", "ca-app-pub-3940256099942544/6300978111");
        defaults.put("InterstitialKey", "ca-app-pub-3940256099942544/1033173712");
        defaults.put("NativeKey", "ca-app-pub-3940256099942544/2247696110");
        defaults.put("NativeTestKey", "ca-app-pub-3940256099942544/2247696110");
        defaults.put("AppOpenKey", "ca-app-pub-3940256099942544/9257395921");
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // getString returns these defaults for a key until fetched values are activated.
        firebaseRemoteConfig.setDefaultsAsync(defaults);

        // Registers the lifecycle callbacks here, before any activity starts, so the first
        // foreground start is counted.
        new AppOpenManager(this);
    }
}
