/*
 * Tests the saved-pictures list and the picture preview under Robolectric by clicking views in
 * list rows and reading back the intents, dialogs and toasts the activities produce. Before each
 * test two real 40x40 JPEGs are written whose names differ only in the 14-digit stamp, and the
 * test expects the later stamp in row 0. The static alSavedQuotepath list is cleared after each
 * test so the next one starts without its entries.
 */
package com.lanvalor.creativenameonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** My pictures (share, delete, preview) and the picture preview's share targets. */
@RunWith(RobolectricTestRunner.class)
public class MyPicturesTest {
    File folder, older, newer;

    @Before
    public void savePictures() throws Exception {
        DeviceStorage.layOut();
        // This is plain string concatenation, so the Constants suffix must begin with a separator
        // to name a subfolder of Pictures.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + Constants.directory_savequotesimage);
        folder.mkdirs();
        older = jpeg("quote20260101100000.jpg");
        newer = jpeg("quote20260102100000.jpg");
    }

    private File jpeg(String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Compressing a bitmap gives a file that decodes as an image, not just a file with the
            // right name.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @After
    public void tearDown() {
        MyQuotesImageActivity.alSavedQuotepath.clear();
    }

    private RecyclerView list(MyQuotesImageActivity activity) {
        return activity.findViewById(R.id.rv_quotes);
    }

    private View row(MyQuotesImageActivity activity, int position, int id) {
        // The row must be laid out, because the call gives null for a position with no bound view
        // holder.
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsSharesAndDeletesSavedPictures() {
        MyQuotesImageActivity activity = Robolectric.buildActivity(MyQuotesImageActivity.class).setup().get();
        assertEquals(2, list(activity).getAdapter().getItemCount());

        row(activity, 0, R.id.ll_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share goes through a FileProvider whose authority is the package name plus
        // ".provider".
        assertEquals("com.lanvalor.creativenameonphoto.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(newer.getName()));

        // Row 1 holds the older picture; the negative button cancels, so the file and both rows
        // remain.
        row(activity, 1, R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the dialog click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(older.exists());
        assertEquals(2, list(activity).getAdapter().getItemCount());

        // Confirming deletes the file and drops both the adapter count and the static path list to
        // one.
        row(activity, 1, R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(1, MyQuotesImageActivity.alSavedQuotepath.size());
    }

    @Test
    public void previewSharesTheTappedPictureToEachApp() {
        MyQuotesImageActivity activity = Robolectric.buildActivity(MyQuotesImageActivity.class).setup().get();
        // Tapping the image in row 1 opens the preview for the older picture.
        row(activity, 1, R.id.iv_quote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuotePreviewActivity.class.getName(), open.getComponent().getClassName());

        QuotePreviewActivity preview = Robolectric.buildActivity(QuotePreviewActivity.class, open).setup().get();
        // Buttons and package names pair by index: the first button must target the first package,
        // and so on.
        int[] buttons = {R.id.facebook, R.id.whatsapp, R.id.twitter, R.id.instagram};
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            preview.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(preview).getNextStartedActivity();
            assertEquals(apps[i], share.getPackage());
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(stream.getPath().endsWith(older.getName()));
        }

        // From here Robolectric throws ActivityNotFoundException for an intent that no installed
        // activity handles. None of these apps is installed, so the WhatsApp click takes its
        // not-installed path and shows the toast; the clicks above passed because the check was
        // off.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        preview.findViewById(R.id.whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());

        // The done button returns to the editor.
        preview.findViewById(R.id.rl_done).performClick();
        assertEquals(CreateQuotesActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
