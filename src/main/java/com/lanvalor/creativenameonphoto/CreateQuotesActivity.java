/*
 * Runs the quote editor, where every layer is both a Views entry in alViews and a child view of
 * flPicture at the same index, so list positions and child indices stand for each other. Layers
 * come from a saved design, a sticky quote, the add-text dialog or the image picker, and each
 * passes through addLayer, which builds the view, makes it draggable and selects it. The layers
 * list reports visibility and order changes back here, and the picture is restacked to match.
 * Saving draws flPicture into a bitmap, writes the current positions back into the layers and
 * posts both as sticky events before opening SaveActivity.
 */
package com.lanvalor.creativenameonphoto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvalor.creativenameonphoto.adapters.LayersListAdapter;
import com.lanvalor.creativenameonphoto.classes.Background;
import com.lanvalor.creativenameonphoto.classes.PutBitmap;
import com.lanvalor.creativenameonphoto.classes.Quotes;
import com.lanvalor.creativenameonphoto.classes.Views;
import com.lanvalor.creativenameonphoto.classes.ViewsData;
import com.lanvalor.creativenameonphoto.utils.Constants;
import com.lanvalor.creativenameonphoto.utils.SwipeAndDragHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The quote editor: text and image layers on a background of ratio 1:1, 3:4 or 4:3. It opens with
 * a sticky Quotes, with the extra "folder" of a saved design, or blank. Save draws the picture and
 * hands it with the design to SaveActivity.
 */
public class CreateQuotesActivity extends AppCompatActivity implements View.OnClickListener, LayersListAdapter.OnLayerItemClickListener {

    /** The design folder SaveActivity saved last. */
    public static String refreshFolder = "";

    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    static final int PICK_IMAGE = 100;

    Context mContext;
    FrameLayout flPicture;
    RecyclerView rvLayers;
    LayersListAdapter mAdapter;
    // Back to front: layer i is the picture's child i.
    ArrayList<Views> alViews = new ArrayList<>();
    Background mBackground = new Background("1:1", Color.WHITE);
    /**
     * Index of the highlighted layer in both alViews and flPicture, or -1 for none.
     */
    int selected = -1;
    /**
     * Screen size in pixels, read once in onCreate; setRatio and the image layers size themselves
     * from its width.
     */
    Point size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quotes);
        mContext = this;
        size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        flPicture = findViewById(R.id.fl_picture);
        rvLayers = findViewById(R.id.rv_layers);
        findViewById(R.id.tv_ratio_1_1).setOnClickListener(this);
        findViewById(R.id.tv_ratio_3_4).setOnClickListener(this);
        findViewById(R.id.tv_ratio_4_3).setOnClickListener(this);
        findViewById(R.id.tv_add_text).setOnClickListener(this);
        findViewById(R.id.tv_add_image).setOnClickListener(this);
        findViewById(R.id.tv_layers).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        // The adapter exists before any layer is added, because addLayer reports each new
        // selection to it.
        mAdapter = new LayersListAdapter(this, alViews, selected);
        mAdapter.setClickListener(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeAndDragHelper(mAdapter));
        mAdapter.setTouchHelper(touchHelper);
        rvLayers.setLayoutManager(new LinearLayoutManager(this));
        rvLayers.setAdapter(mAdapter);
        touchHelper.attachToRecyclerView(rvLayers);

        String folder = getIntent().getStringExtra("folder");
        Quotes quotes = EventBus.getDefault().getStickyEvent(Quotes.class);
        // A design folder takes precedence; a sticky quote present at the same time is left in
        // place.
        if (folder != null) {
            ViewsData data = loadDesign(folder);
            mBackground = data.getmBackground();
            for (Views layer : data.getAlViews()) {
                addLayer(layer);
            }
        } else if (quotes != null) {
            addLayer(new Views(0, quotes.getQuotes() + "\n- " + quotes.getAuthor(), null));
            // Removed so that a later blank start stays blank.
            EventBus.getDefault().removeStickyEvent(Quotes.class);
        }
        // Applied after loading, since a loaded design replaces mBackground together with its
        // ratio.
        flPicture.setBackgroundColor(mBackground.getColor());
        setRatio(mBackground.getRatio());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ratio_1_1) {
            setRatio("1:1");
        } else if (v.getId() == R.id.tv_ratio_3_4) {
            setRatio("3:4");
        } else if (v.getId() == R.id.tv_ratio_4_3) {
            setRatio("4:3");
        } else if (v.getId() == R.id.tv_add_text) {
            showAddTextDialog();
        } else if (v.getId() == R.id.tv_add_image) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
        } else if (v.getId() == R.id.tv_layers) {
            // Each tap toggles the layers panel between shown and gone.
            rvLayers.setVisibility(rvLayers.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.tv_save) {
            save();
        }
    }

    /**
     * Sizes the picture as SaveActivity sizes its preview: on a screen w px wide, 1:1 is w x w,
     * 3:4 is (w - 60) x (w - 60) * 4 / 3 and 4:3 is w x w * 3 / 4.
     */
    void setRatio(String ratio) {
        mBackground.setRatio(ratio);
        int width = size.x;
        int height = width;
        if ("3:4".equals(ratio)) {
            width = size.x - 60;
            height = width * 4 / 3;
        } else if ("4:3".equals(ratio)) {
            // On a 1080 px wide screen, 1:1 gives 1080 x 1080, 3:4 gives 1020 x 1360 and 4:3 gives
            // 1080 x 810, all with integer division.
            height = width * 3 / 4;
        }
        flPicture.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    void showAddTextDialog() {
        final EditText etText = (EditText) getLayoutInflater().inflate(R.layout.dialog_add_text, null);
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.editor_add_text)
                .setView(etText)
                .setPositiveButton(R.string.editor_add, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String text = etText.getText().toString();
                        // Whitespace-only text is refused with a toast; any other text is added as
                        // typed, untrimmed, and the dialog closes either way.
                        if (text.trim().isEmpty()) {
                            Toast.makeText(mContext, R.string.msg_empty_text, Toast.LENGTH_SHORT).show();
                        } else {
                            addLayer(new Views(0, text, null));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker reply with RESULT_OK adds a layer; a read failure is logged and adds
        // nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // Type 1 marks an image layer and type 0 a text layer, as addLayer reads them.
                addLayer(new Views(1, null, bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Puts the layer on top of the picture, where it can be dragged, and selects it. */
    void addLayer(Views layer) {
        View view;
        if (layer.getType() == 0) {
            TextView tv = new TextView(mContext);
            tv.setText(layer.getText());
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(20);
            tv.setPadding(16, 16, 16, 16);
            view = tv;
        } else {
            ImageView iv = new ImageView(mContext);
            iv.setAdjustViewBounds(true);
            // Caps both sides at half the screen width; with adjusted bounds the image keeps its
            // aspect ratio inside that box.
            iv.setMaxWidth(size.x / 2);
            iv.setMaxHeight(size.x / 2);
            iv.setImageBitmap(layer.getImagebitmap());
            view = iv;
        }
        // Restores a loaded layer's saved position, measured from the picture's top left corner.
        view.setX(layer.getX());
        view.setY(layer.getY());
        view.setVisibility(layer.isVisible() ? View.VISIBLE : View.INVISIBLE);
        view.setOnTouchListener(new View.OnTouchListener() {
            float dx, dy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Records the offset between the view and the finger in raw screen
                    // coordinates, so dragging moves the view by the finger's travel without a
                    // jump: a view at x 100 touched at raw x 300 gets dx -200, and a move to raw x
                    // 350 puts the view at 150.
                    dx = v.getX() - event.getRawX();
                    dy = v.getY() - event.getRawY();
                    // Child index equals list index, so touching a layer also selects its list
                    // entry.
                    select(flPicture.indexOfChild(v));
                    mAdapter.onUpdateSelected(selected);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() + dx);
                    v.setY(event.getRawY() + dy);
                }
                // Returning true consumes the down event, which keeps the following move events
                // coming to this view.
                return true;
            }
        });
        // The view goes on top as the last child while the layer is appended to the end of
        // alViews, so both keep the same index.
        flPicture.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layer.setView(view);
        alViews.add(layer);
        select(alViews.size() - 1);
        mAdapter.onUpdateSelected(selected);
    }

    /** Marks the selected layer on the picture; -1 marks none. */
    void select(int position) {
        selected = position;
        for (int i = 0; i < alViews.size(); i++) {
            // A translucent tint marks the chosen layer and every other layer is cleared, so -1
            // clears them all.
            alViews.get(i).getView().setBackgroundColor(i == position ? 0x4000AAFF : Color.TRANSPARENT);
        }
    }

    @Override
    public void onVisibilityChange(int position) {
        Views layer = alViews.get(position);
        layer.setVisible(!layer.isVisible());
        // Invisible rather than gone, so a hidden layer keeps its place and size in the picture.
        layer.getView().setVisibility(layer.isVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onOrderChanged(int position) {
        // Restacks the picture to the list's order; the selected layer stays selected where it now stands.
        View kept = flPicture.getChildAt(selected);
        // bringToFront moves each view to the end in list order, so afterwards the last list entry
        // is topmost and child i again matches layer i; with nothing selected, kept is no child
        // and select ends at -1.
        for (Views layer : alViews) {
            layer.getView().bringToFront();
        }
        select(flPicture.indexOfChild(kept));
    }

    void save() {
        int keep = selected;
        // The highlight is cleared so it is not drawn into the saved picture, and it is restored
        // right after.
        select(-1);
        // The bitmap takes the size that setRatio put on the layout params, so it matches the
        // picture's on-screen size.
        Bitmap bitmap = Bitmap.createBitmap(flPicture.getLayoutParams().width, flPicture.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        flPicture.draw(new Canvas(bitmap));
        select(keep);
        for (Views layer : alViews) {
            // Stores each view's dragged position in its layer, so the saved design reopens as it
            // was left.
            layer.setPosition(layer.getView().getX(), layer.getView().getY());
        }
        EventBus.getDefault().postSticky(new PutBitmap(bitmap));
        // A new list, so later edits of alViews here do not change the posted one, though the
        // layer objects themselves are shared.
        EventBus.getDefault().postSticky(new ViewsData(mBackground, new ArrayList<>(alViews)));
        startActivity(new Intent(mContext, SaveActivity.class));
    }

    /** Reads back what Functions.saveDesignData wrote: design.json and layer<N>.png. */
    ViewsData loadDesign(String folder) {
        // The design's folder lies under the saved-quotes directory on external storage, named by
        // the folder extra.
        File dir = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes + "/" + folder);
        try {
            FileReader reader = new FileReader(new File(dir, "design.json"));
            ViewsData data = new Gson().fromJson(reader, ViewsData.class);
            reader.close();
            for (int i = 0; i < data.getAlViews().size(); i++) {
                // Image layers are read from the png named by their index in the list, so the
                // third layer comes from layer2.png.
                if (data.getAlViews().get(i).getType() == 1) {
                    data.getAlViews().get(i).setImagebitmap(BitmapFactory.decodeFile(new File(dir, "layer" + i + ".png").getAbsolutePath()));
                }
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the editor opens empty, with its current background.
            return new ViewsData(mBackground, new ArrayList<Views>());
        }
    }
}
