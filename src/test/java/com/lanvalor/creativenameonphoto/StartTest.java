/*
 * Tests Splashactivity under Robolectric. launch() checks that the manifest's launcher intent
 * names the splash, then builds the splash with that intent. When the media permissions are
 * granted up front there is no system prompt to answer. Without them the splash starts Dexter's
 * activity, and deny() feeds that activity an all-denied result. Glide is torn down after each
 * test so its singleton does not carry over.
 */
package com.lanvalor.creativenameonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.ump.ConsentInformation;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The splash asks the media permissions, then opens MainActivity or the "need permission" dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private Splashactivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Splashactivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Splashactivity.class, launcher).setup().get();
    }

    @Test
    public void grantedOpensMainActivityAfterThreeSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Splashactivity splash = launch();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // 2900 ms shows nothing yet and 200 ms more (3100 in all) shows MainActivity, so the start
        // delay must fall between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentFormFailingStillOpensMainActivity() {
        // The stub's consent form then reports an error and canRequestAds stays false, yet the
        // same granted flow must still reach MainActivity. The finally block resets the static
        // switch so other tests see the default.
        ConsentInformation.consentRequired = true;
        try {
            grantedOpensMainActivityAfterThreeSeconds();
        } finally {
            ConsentInformation.consentRequired = false;
        }
    }

    /** Answers Dexter's system prompt with a denial and returns the dialog that follows. */
    private AlertDialog deny(Splashactivity splash) {
        // Without granted permissions, the splash's first started activity is Dexter's.
        Intent dexter = shadowOf(splash).getNextStartedActivity();
        DexterActivity prompt = Robolectric.buildActivity(DexterActivity.class, dexter).create().get();
        shadowOf(prompt).getNextStartedActivity(); // the system prompt itself
        String[] asked = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        // One denial for each permission asked, matching the length of the request.
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Delivers the results with the request code Dexter used, as the system would after the
        // prompt.
        prompt.onRequestPermissionsResult(shadowOf(prompt).getLastRequestedPermission().requestCode, asked, results);
        // Lets Dexter's callback reach the splash and its dialog show before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void deniedShowsDialogWhoseCancelClosesTheApp() {
        Splashactivity splash = launch();
        AlertDialog dialog = deny(splash);
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running past the three-second delay of the granted case shows that cancel leaves nothing
        // to start later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deniedDialogGoesToTheAppSettings() {
        Splashactivity splash = launch();
        deny(splash).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" plus the package name, the form the app details screen
        // expects.
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
    }
}
