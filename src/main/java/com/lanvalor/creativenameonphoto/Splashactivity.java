/*
 * Shows a full-screen splash image, makes sure the app holds media or storage read permissions for
 * the running Android version, then gathers ad consent, starts the Mobile Ads SDK and, after a
 * three-second delay, opens MainActivity. Permission requests go through Dexter. A full grant
 * leads to proceedAfterPermissions and loadForm. A denial shows a dialog that either opens the
 * app's settings page, whose return triggers a new request, or closes the splash. The static
 * AppOpenManager fields appOpenAd and isShowingAd are cleared before many of these steps. The
 * AtomicBoolean flag lets only the first consent outcome schedule SplashDelayRunnable, and
 * onDestroy drops it if the screen goes away first.
 */
package com.lanvalor.creativenameonphoto;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

public class Splashactivity extends AppCompatActivity {

    /**
     * Log tag used for the consent errors reported by the messaging platform.
     */
    String TAG               = "GDRP_DEBUG_CHECK";
    /**
     * Request code sent with the settings intent; onActivityResult matches on it to re-run the
     * permission request when the user comes back.
     */
    private static final int SETTINGS_REQUEST_CODE = 123;

    /**
     * Claimed by whichever path comes first: initializeMobileAdsSdk or the no-consent branch in
     * loadForm. getAndSet makes the check and the claim one step, so the SDK start and the splash
     * timer happen at most once even though loadForm can reach them from both its synchronous
     * check and its async callbacks.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Created during construction on the main thread, so it uses the main looper and the delayed
     * runnable can start activities; onDestroy clears its queue.
     */
    private final Handler splashHandler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated so the splash window opens without the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Glide loads the splash drawable asynchronously through the custom transform below, so
        // the permission checks that follow start at once.
        Glide.with(this)
                .load(R.drawable.splash)
                .transform(new BitmapTransformation() {
                    @Override
                    public void updateDiskCacheKey(MessageDigest messageDigest) {
                        // Feeds a fixed string into the cache-key digest so Glide's disk cache
                        // keeps this transform's output apart from other transforms of the same
                        // image.
                        messageDigest.update("com.bumptech.glide.transformations.GlideImageTransformation".getBytes(StandardCharsets.UTF_8));
                    }

                    @Override
                    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int width, int height) {
                        try {
                            int photoWidth = toTransform.getWidth();
                            int photoHeight = toTransform.getHeight();

                            // Both ratios are taken against the screen width
                            float scaleWidth = (float) getResources().getDisplayMetrics().widthPixels / photoWidth;
                            float scaleHeight = (float) getResources().getDisplayMetrics().widthPixels / photoHeight;
                            // Taking the smaller ratio makes the photo's longer side match the
                            // screen width. Example: a screen width of 1080 and a 540x1080 photo
                            // give ratios of 2.0 and 1.0, so the scale is 1.0 and the bitmap keeps
                            // its size.
                            float scaleValue = Math.min(scaleWidth, scaleHeight);

                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleValue, scaleValue);

                            // The final true turns on filtering so the scaled image is smoothed.
                            return Bitmap.createBitmap(toTransform, 0, 0, photoWidth, photoHeight, matrix, true);
                        } catch (NullPointerException e) {
                            // A null pointer during scaling is rethrown as NoSuchElementException
                            // with a readable message.
                            throw new NoSuchElementException("Can't find bitmap on given view/drawable");
                        }
                    }
                })
                .into((ImageView) findViewById(R.id.imgsplash));

        // Before Android 6, permissions are granted at install, so startup goes straight to
        // consent and ads.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            proceedAfterPermissions();
            return;
        }
        // Android 13 and later use the granular READ_MEDIA_IMAGES and READ_MEDIA_VIDEO permissions
        // in place of the storage pair.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED){
                proceedAfterPermissions();
            }
            requestMediaPermissions();
        }
        else {
            // Below Android 13, both write and read storage must be granted; if either is missing,
            // the Dexter flow takes over and proceedAfterPermissions waits for its listener.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestStoragePermissions();
                return;
            }

            proceedAfterPermissions();
        }
    }

    /**
     * Asks for both media permissions together; onPermissionsChecked continues startup only when
     * every one is granted and otherwise shows the denial dialog.
     */
    private void requestMediaPermissions() {
        Dexter.withActivity(Splashactivity.this)
                .withPermissions(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO)
                .withListener(new MultiplePermissionsListener() {
                    // Goes straight on to the system prompt without a custom rationale, clearing
                    // the ad flags first.
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                        AppOpenManager.isShowingAd = false;
                        AppOpenManager.appOpenAd = null;
                        token.continuePermissionRequest();

                    }

                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A single refusal counts as a denial, e.g. images granted but video
                        // refused.
                        if (!report.areAllPermissionsGranted()) {
                            AppOpenManager.isShowingAd = false;
                            AppOpenManager.appOpenAd = null;
                            showPermissionDeniedDialog();
                        }
                        if (report.areAllPermissionsGranted()) {
                            proceedAfterPermissions();
                        }
                    }
                }).check();
    }

    /**
     * Same flow as requestMediaPermissions, for the two storage permissions used below Android 13.
     */
    private void requestStoragePermissions() {
        Dexter.withActivity(Splashactivity.this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                        AppOpenManager.isShowingAd = false;
                        AppOpenManager.appOpenAd = null;
                        token.continuePermissionRequest();

                    }

                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (!report.areAllPermissionsGranted()) {
                            AppOpenManager.isShowingAd = false;
                            AppOpenManager.appOpenAd = null;
                            showPermissionDeniedDialog();
                        }
                        if (report.areAllPermissionsGranted()) {
                            proceedAfterPermissions();
                        }
                    }
                }).check();
    }

    public void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user has to choose either settings or cancel.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.msg_need_permission));
        builder.setMessage(getString(R.string.msg_need_write_setting_permission));
        builder.setPositiveButton(getString(R.string.goto_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The settings screen is started for a result; returning from it re-runs the
                // permission request in onActivityResult.
                openAppSettings();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                AppOpenManager.isShowingAd = false;
                AppOpenManager.appOpenAd = null;
                // Cancel closes the splash without reaching consent or MainActivity.
                finish();
            }
        });
        builder.show();
    }

    /**
     * Opens this app's details page in system settings, addressed by a package: URI built from the
     * app's package name.
     */
    public void openAppSettings() {
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; Dexter checks the grant state again and either proceeds or
        // shows the denial dialog again.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // Refresh your permissions
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                requestMediaPermissions();
            }
            else {
                requestStoragePermissions();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled: it resets the ad flags and repeats the Dexter request
        // that fits the Android version.
        if (requestCode == 101) {
            AppOpenManager.isShowingAd = false;
            AppOpenManager.appOpenAd = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                requestMediaPermissions();
            }
            else {
                requestStoragePermissions();
            }
        }
    }

    /**
     * Single entry into the consent and ads stage once permissions are settled.
     */
    private void proceedAfterPermissions() {
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;

        loadForm();
    }

    /**
     * Consent parameters mark the user as not under the age of consent.
     */
    public void loadForm(){
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update runs asynchronously. On success the form is shown only if needed. After a
        // form error, ads start only if consent allows, and the splash timer runs either way; after
        // an update error, they start regardless.
        consentInformation.requestConsentInfoUpdate(
                Splashactivity.this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        Splashactivity.this,
                        loadAndShowError -> {
                            // A non-null error means the form failed to load or show; it is
                            // logged, and the consent state already stored decides what follows.
                            if (loadAndShowError != null) {
                                // Consent gathering failed.
                                Log.w(TAG, String.format("%s: %s",
                                        loadAndShowError.getErrorCode(),
                                        loadAndShowError.getMessage()));
                            }

                            // Consent has been gathered.
                            if (consentInformation.canRequestAds()) {
                                AppOpenManager.appOpenAd = null;
                                AppOpenManager.isShowingAd = false;
                                // If the synchronous check at the end of loadForm already started
                                // the SDK, this call returns at once on the flag.
                                initializeMobileAdsSdk();
                            } else if (!isMobileAdsInitializeCalled.getAndSet(true)) {
                                // No ads without consent, but the splash still moves on, once.
                                splashHandler.postDelayed(new SplashDelayRunnable(), 3000);
                            }

                        }
                ),
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                    AppOpenManager.appOpenAd = null;
                    AppOpenManager.isShowingAd = false;
                    // Guarded by the same flag, so this call does nothing if the synchronous check
                    // below already started the SDK.
                    initializeMobileAdsSdk();
                });


        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            AppOpenManager.appOpenAd = null;
            AppOpenManager.isShowingAd = false;
            initializeMobileAdsSdk();

        }

    }

    /**
     * Schedules the splash timer, which is otherwise scheduled only when a consent form fails while
     * consent is still required.
     */
    private void initializeMobileAdsSdk() {
        // The first caller wins, and every later call from any consent path returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // Started without a completion listener; nothing here waits for initialization to finish.
        MobileAds.initialize(Splashactivity.this);
        // With ads enabled, an interstitial load starts using the unit ID read from the remote
        // config key InterstitialKey; otherwise the shared instance's ad is set to null.
        if (!MyApplication.adsDisabled) {
            InterstitialAdsUtils interstitialAdsUtils = InterstitialAdsUtils.getInstance();
            interstitialAdsUtils.loadAd(this,MyApplication.firebaseRemoteConfig.getString("InterstitialKey"));
        }else {
            InterstitialAdsUtils interstitialAdsUtils = InterstitialAdsUtils.getInstance();
            interstitialAdsUtils.mInterstitialAd = null;
        }
        // Three seconds later, SplashDelayRunnable chooses between waiting on an app-open ad and
        // opening MainActivity.
        splashHandler.postDelayed(new SplashDelayRunnable(), 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends opens nothing.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Inner class, so it can start MainActivity and finish this activity once the delay ends.
     */
    class SplashDelayRunnable implements Runnable {

        @Override
        public void run() {
            // Only when an app-open ad is both flagged as showing and available does it get a
            // callback, and MainActivity then opens only after that ad is dismissed or fails to
            // show.
            if (AppOpenManager.isShowingAd && AppOpenManager.isAdAvailable()) {
                AppOpenManager.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        AppOpenManager.appOpenAd = null;
                        AppOpenManager.isShowingAd = false;
                        // A fresh app-open ad is fetched after a dismissal, but not after a show
                        // failure.
                        AppOpenManager.fetchAd();
                        startActivity(new Intent(Splashactivity.this, MainActivity.class));
                        finish();
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppOpenManager.appOpenAd = null;
                        AppOpenManager.isShowingAd = false;
                        startActivity(new Intent(Splashactivity.this, MainActivity.class));
                        finish();
                    }

                    public void onAdShowedFullScreenContent() {
                        // Stays true while the ad is on screen; the dismiss and failure callbacks
                        // clear it.
                        AppOpenManager.isShowingAd = true;
                    }
                });
            }else {
                // With no ad, the state is cleared and MainActivity opens at once; finish removes
                // the splash from the back stack.
                AppOpenManager.appOpenAd = null;
                AppOpenManager.isShowingAd = false;
                startActivity(new Intent(Splashactivity.this, MainActivity.class));
                finish();
            }

        }
    }
}
