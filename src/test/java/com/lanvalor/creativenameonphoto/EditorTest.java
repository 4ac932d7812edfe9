/*
 * Drives CreateQuotesActivity under Robolectric through its buttons, the add-text dialog, the
 * image picker result and the layers list. It then checks the FrameLayout picture, whose children
 * follow the layer order. Input comes either as a sticky Quotes event or, for a saved design, as a
 * folder extra read from disk. Output goes out as sticky PutBitmap and ViewsData events. The
 * helpers idle the main looper after each step, so posted work and layout finish before the
 * assertions.
 */
package com.lanvalor.creativenameonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvalor.creativenameonphoto.adapters.LayersListAdapter;
import com.lanvalor.creativenameonphoto.classes.PutBitmap;
import com.lanvalor.creativenameonphoto.classes.Quotes;
import com.lanvalor.creativenameonphoto.classes.ViewsData;
import com.lanvalor.creativenameonphoto.utils.Functions;
import com.lanvalor.creativenameonphoto.utils.SwipeAndDragHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The editor: a quote coming in, a blank start, layers, and a saved design opened again. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The text the editor shows for the quote "Be kind." by "Ann": the quote, a newline, a dash
     * and the author.
     */
    static final String QUOTE = "Be kind.\n- Ann";

    @After
    public void tearDown() {
        // Sticky events outlive a test, so a leftover Quotes or ViewsData would feed the next
        // editor.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CreateQuotesActivity editor(Intent intent) {
        CreateQuotesActivity a = Robolectric.buildActivity(CreateQuotesActivity.class, intent).setup().get();
        // Idling after setup runs work posted to the main looper before the test inspects the
        // editor.
        idle();
        return a;
    }

    /** Opened as a quote row opens it, plus a text layer from the dialog. */
    private CreateQuotesActivity quoteAndText() {
        // Quotes has no setters for its text or author, so Gson builds it from JSON; the editor
        // reads it as a sticky event while starting.
        EventBus.getDefault().postSticky(new Gson().fromJson("{\"quotes\":\"Be kind.\",\"author\":\"Ann\"}", Quotes.class));
        CreateQuotesActivity a = editor(null);
        addText(a, "Second");
        return a;
    }

    private void addText(CreateQuotesActivity a, String text) {
        a.findViewById(R.id.tv_add_text).performClick();
        // The dialog is taken as the latest one shown, so addText relies on no other dialog
        // opening after the click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void addImage(CreateQuotesActivity a) throws Exception {
        a.findViewById(R.id.tv_add_image).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The pick request is answered by hand: an 8 by 8 PNG is written to the cache folder and
        // its file Uri is returned as RESULT_OK.
        File file = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private FrameLayout picture(CreateQuotesActivity a) {
        return a.findViewById(R.id.fl_picture);
    }

    private String text(CreateQuotesActivity a, int i) {
        // Casts to TextView, so i must point at a text layer, not an image.
        return ((TextView) picture(a).getChildAt(i)).getText().toString();
    }

    private RecyclerView openLayers(CreateQuotesActivity a) {
        a.findViewById(R.id.tv_layers).performClick();
        // Idling lays out the list so that row view holders exist.
        idle();
        return a.findViewById(R.id.rv_layers);
    }

    @Test
    public void quoteTextAndImageLayersShowOnPicture() throws Exception {
        CreateQuotesActivity a = quoteAndText();
        addImage(a);
        assertEquals(QUOTE, text(a, 0));
        // The editor removes the sticky Quotes after reading it.
        assertNull(EventBus.getDefault().getStickyEvent(Quotes.class));
        assertEquals("Second", text(a, 1));
        assertNotNull(((ImageView) picture(a).getChildAt(2)).getDrawable());
    }

    @Test
    public void emptyTextIsRefused() {
        CreateQuotesActivity a = editor(null);
        addText(a, "  ");
        // Text that is only whitespace counts as empty: no layer is added, and a toast gives the
        // reason.
        assertEquals(0, picture(a).getChildCount());
        assertEquals(a.getString(R.string.msg_empty_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hidingInLayersListHidesOnPicture() {
        CreateQuotesActivity a = quoteAndText();
        // Row positions match picture child indexes, so row 1 is the "Second" text.
        openLayers(a).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_visibility).performClick();
        assertEquals(View.INVISIBLE, picture(a).getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, picture(a).getChildAt(0).getVisibility());
    }

    @Test
    public void draggingRowOverAnotherSwapsStackingKeepingSelection() throws Exception {
        CreateQuotesActivity a = quoteAndText();
        addImage(a);
        RecyclerView rv = openLayers(a);
        // Calls the drag callback directly, moving row 2 (the image) onto row 1 as one drag step
        // would.
        new SwipeAndDragHelper((LayersListAdapter) rv.getAdapter())
                .onMove(rv, rv.findViewHolderForAdapterPosition(2), rv.findViewHolderForAdapterPosition(1));
        assertEquals(QUOTE, text(a, 0));
        // The image and "Second" swap places, while the quote at 0 stays where it is.
        assertEquals("Second", text(a, 2));
        assertEquals(1, a.selected);
        // The selection index and the highlight background follow the image to position 1, and the
        // other layers stay transparent.
        assertEquals(0x4000AAFF, ((ColorDrawable) picture(a).getChildAt(1).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) picture(a).getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void ratioSizesPicture() {
        CreateQuotesActivity a = editor(null);
        // Each entry is a button, a width and a height. 260 × 4 / 3 = 346.67 is kept as 346, and
        // 320 × 3 / 4 = 240.
        int[][] sizes = {{R.id.tv_ratio_3_4, 260, 346}, {R.id.tv_ratio_4_3, 320, 240}, {R.id.tv_ratio_1_1, 320, 320}};
        for (int[] s : sizes) {
            a.findViewById(s[0]).performClick();
            idle();
            assertEquals(s[1], picture(a).getWidth());
            assertEquals(s[2], picture(a).getHeight());
        }
    }

    @Test
    public void saveOpensSaveActivityWithPictureAndLayers() {
        CreateQuotesActivity a = quoteAndText();
        a.findViewById(R.id.tv_ratio_3_4).performClick();
        idle();
        a.findViewById(R.id.tv_save).performClick();
        assertEquals(SaveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The rendered bitmap has the size of the 3:4 picture, 260 by 346.
        Bitmap bitmap = EventBus.getDefault().getStickyEvent(PutBitmap.class).getmBitmap();
        assertEquals(260, bitmap.getWidth());
        assertEquals(346, bitmap.getHeight());
        ViewsData data = EventBus.getDefault().getStickyEvent(ViewsData.class);
        assertEquals("3:4", data.getmBackground().getRatio());
        // The saved data keeps the layers in picture order, with the dialog's text at index 1.
        assertEquals("Second", data.getAlViews().get(1).getText());
    }

    @Test
    public void savedDesignReopensWithItsLayers() throws Exception {
        CreateQuotesActivity a = quoteAndText();
        addImage(a);
        a.findViewById(R.id.tv_ratio_4_3).performClick();
        // Hides layer 0, the quote, so that the saved visibility flag can be checked.
        a.onVisibilityChange(0);
        View second = picture(a).getChildAt(1);
        float x = second.getX(), y = second.getY();
        long t = SystemClock.uptimeMillis();
        // A drag from (10, 10) to (40, 50) moves the view 30 across and 40 down, and the reopened
        // layer must keep that offset.
        second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 50, 0));
        a.findViewById(R.id.tv_save).performClick();
        // Writes folder d1 from the sticky data and bitmap that tv_save posted.
        Functions.saveDesignData(a, EventBus.getDefault().getStickyEvent(ViewsData.class), "d1",
                EventBus.getDefault().getStickyEvent(PutBitmap.class).getmBitmap(), null, "Design Saved");

        // The folder extra makes the new editor load d1 from disk; no sticky quote is posted.
        CreateQuotesActivity b = editor(new Intent(a, CreateQuotesActivity.class).putExtra("folder", "d1"));
        assertEquals(3, picture(b).getChildCount());
        assertEquals(QUOTE, text(b, 0));
        assertEquals(View.INVISIBLE, picture(b).getChildAt(0).getVisibility());
        assertEquals("Second", text(b, 1));
        assertEquals(x + 30, picture(b).getChildAt(1).getX(), 0.1);
        assertEquals(y + 40, picture(b).getChildAt(1).getY(), 0.1);
        assertNotNull(((ImageView) picture(b).getChildAt(2)).getDrawable());
        // Height 240 is the 4:3 picture at width 320, restored from the saved ratio.
        assertEquals(240, picture(b).getHeight());
    }
}
