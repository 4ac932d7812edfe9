/*
 * Reads the favourite quotes from default shared preferences, shows toasts, scales bitmaps and
 * writes a design into its own folder. saveDesignData writes the thumbnail first, then each image
 * layer's PNG through writePng, and the JSON last. It prints and swallows any IOException.
 */
package com.lanvalor.creativenameonphoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvalor.creativenameonphoto.classes.Quotes;
import com.lanvalor.creativenameonphoto.classes.ViewsData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Functions {

    /**
     * The favourites that the quote rows store under PREF_FAVORITE_QUOTES, empty when none are.
     */
    public static ArrayList<Quotes> getFavoriteQuotes(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_FAVORITE_QUOTES, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Quotes
        // objects rather than untyped maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Quotes>>() {
        }.getType());
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        // Width and height are the exact output size, so the aspect ratio changes unless the
        // caller passes matching values.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes a design under external storage + directory_saved_quotes + "/folderName/": the
     * thumbnail as "icon" (PNG), the ViewsData as "design.json" and each image layer's bitmap as
     * "layer<N>.png", N being the layer's index in ViewsData.getAlViews(). The editor reads it back.
     */
    public static void saveDesignData(Context context, ViewsData viewsData, String folderName, Bitmap thumbnail, Object unused, String message) {
        // mkdirs also creates the Designs parent on the first save, and reusing a folder name
        // overwrites the files of the same names.
        File folder = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes + "/" + folderName);
        folder.mkdirs();
        try {
            writePng(thumbnail, new File(folder, "icon"));
            for (int i = 0; i < viewsData.getAlViews().size(); i++) {
                if (viewsData.getAlViews().get(i).getType() == 1) {
                    // The index in the file name is the only link from a file to its layer, since
                    // Gson skips the transient bitmap.
                    writePng(viewsData.getAlViews().get(i).getImagebitmap(), new File(folder, "layer" + i + ".png"));
                }
            }
            FileWriter writer = new FileWriter(new File(folder, "design.json"));
            writer.write(new Gson().toJson(viewsData));
            writer.close();
        } catch (IOException e) {
            // Files written before the failure stay on disk, and the caller gets no error.
            e.printStackTrace();
        }
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
