/*
 * Tests saving and sharing the editor's picture and the My Designs list under Robolectric.
 * pictureFromEditor posts a sticky Quotes event, builds the editor, picks a ratio by view id and
 * taps save, then builds SaveActivity from the intent the editor started. save() polls for the My
 * Designs intent because idling the main looper does not wait for work on other threads. Each save
 * writes a stamped JPEG to pictures and a folder with the same stamp to designs. Sticky events are
 * removed after each test so the next editor gets no leftover quote.
 */
package com.lanvalor.creativenameonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvalor.creativenameonphoto.classes.Quotes;
import com.lanvalor.creativenameonphoto.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Saving and sharing the picture made in the editor, and the saved designs. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    File pictures, designs;

    @Before
    public void setUp() throws Exception {
        DeviceStorage.layOut();
        pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + Constants.directory_savequotesimage);
        designs = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A quote row opens the editor, whose save button opens SaveActivity with the picture. */
    private SaveActivity pictureFromEditor(String quote, int ratio) {
        // The quote is spliced into the JSON unescaped, so it must hold no double quote or
        // backslash. Posting it sticky before the editor is built lets a subscriber that registers
        // during creation still receive it.
        EventBus.getDefault().postSticky(new Gson().fromJson("{\"quotes\":\"" + quote + "\",\"author\":\"Seneca\"}", Quotes.class));
        CreateQuotesActivity editor = Robolectric.buildActivity(CreateQuotesActivity.class).setup().get();
        editor.findViewById(ratio).performClick();
        editor.findViewById(R.id.tv_save).performClick();
        // getNextStartedActivity removes the intent it returns, so the editor's save intent can be
        // read only once.
        return Robolectric.buildActivity(SaveActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    /** Saves the picture and waits for the design's background save to open My Designs. */
    private Intent save(SaveActivity activity) throws InterruptedException {
        activity.findViewById(R.id.ll_save).performClick();
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds in all, before the
        // test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Skips a started intent that has no component or opens another screen; only the My
            // Designs intent ends the wait.
            if (next != null && next.getComponent() != null && MyQuotesDesignActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            Thread.sleep(10);
        }
        fail("My Designs did not open");
        // Never reached, since fail throws; the return only satisfies the compiler.
        return null;
    }

    @Test
    public void saveWritesPictureAndDesignWithOneStamp() throws Exception {
        SaveActivity activity = pictureFromEditor("Luck is what happens when preparation meets opportunity.", R.id.tv_ratio_1_1);
        Intent designsScreen = save(activity);

        String[] saved = pictures.list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].matches("quote\\d{14}\\.jpg"));
        // Characters 5 to 18 are the stamp after "quote": quote20260101100000.jpg gives
        // 20260101100000. That stamp must also name the design folder and equal refreshFolder.
        String stamp = saved[0].substring(5, 19);
        // Decoding the file proves it holds a real image.
        assertNotNull(BitmapFactory.decodeFile(new File(pictures, saved[0]).getPath()));
        assertTrue(new File(designs, stamp + "/icon").exists());
        assertEquals(stamp, CreateQuotesActivity.refreshFolder);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.msg_image_saved)));
        assertTrue((designsScreen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Activity list = Robolectric.buildActivity(MyQuotesDesignActivity.class, designsScreen).setup().get();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_quotes)).getAdapter().getItemCount());
    }

    @Test
    public void shareSendsThePictureThroughTheFileProvider() {
        SaveActivity activity = pictureFromEditor("Time heals what reason cannot.", R.id.tv_ratio_4_3);
        activity.findViewById(R.id.ll_share).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lanvalor.creativenameonphoto.provider", stream.getAuthority());
        // Sharing writes the picture under the fixed name quote.jpg, not a stamped name.
        assertTrue(stream.getPath().endsWith("/quote.jpg"));
        assertTrue(new File(pictures, "quote.jpg").exists());
    }

    @Test
    public void myDesignsListsReopensAndDeletesDesigns() throws Exception {
        Intent designsScreen = save(pictureFromEditor("First design", R.id.tv_ratio_1_1));
        // The pause lets the second save get a different stamp, and so a design folder of its own.
        Thread.sleep(1000);
        designsScreen = save(pictureFromEditor("Second design", R.id.tv_ratio_3_4));
        Activity list = Robolectric.buildActivity(MyQuotesDesignActivity.class, designsScreen).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_quotes);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 0 is expected to be the second, newer design, which the 3:4 ratio checked below
        // shows.
        ImageView thumbnail = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_quote);
        assertNotNull(thumbnail.getDrawable());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_edit).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateQuotesActivity.class.getName(), open.getComponent().getClassName());
        CreateQuotesActivity editor = Robolectric.buildActivity(CreateQuotesActivity.class, open).setup().get();
        assertEquals("3:4", editor.mBackground.getRatio());
        assertEquals(1, editor.alViews.size());
        // The single text view holds the quote, a newline, then "- " and the author.
        assertEquals("Second design\n- Seneca", editor.alViews.get(0).getText());

        // The folder extra of the open intent names row 0's design. With exactly two folders,
        // other is the one that row 1 holds and that the deletion should remove.
        String other = designs.list()[0].equals(open.getStringExtra("folder")) ? designs.list()[1] : designs.list()[0];
        // Cancelling first must leave both rows.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(!new File(designs, other).exists());
    }
}
