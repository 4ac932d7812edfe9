/*
 * Scans the saved-quotes folder in the public pictures directory for .jpg files, sorts the names
 * and builds their absolute paths in the same order, so names and paths share each index. Both
 * lists go to the adapter, and the paths list is also kept in a static field for other screens.
 */
package com.lanvalor.creativenameonphoto;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.adapters.QuotesImageAdapter;
import com.lanvalor.creativenameonphoto.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the saved quote pictures, newest first. alSavedQuotepath holds their full paths in the
 * adapter's order; the adapter trims it on delete and QuotePreviewActivity pages through it.
 */
public class MyQuotesImageActivity extends AppCompatActivity {
    public static ArrayList<String> alSavedQuotepath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_quotes);
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.my_quotes_image);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + Constants.directory_savequotesimage);
        ArrayList<String> alNames = new ArrayList<>();
        // Only .jpg names are listed; a missing folder gives null, which leaves the list empty.
        String[] names = folder.list((dir, name) -> name.endsWith(".jpg"));
        if (names != null) {
            alNames.addAll(Arrays.asList(names));
        }
        Collections.sort(alNames, Collections.reverseOrder());
        // A fresh list on every open, so paths from an earlier visit do not linger.
        alSavedQuotepath = new ArrayList<>();
        for (String name : alNames) {
            // Added in the sorted order of alNames, so index i of both lists names the same file.
            alSavedQuotepath.add(new File(folder, name).getAbsolutePath());
        }

        RecyclerView rvQuotes = findViewById(R.id.rv_quotes);
        rvQuotes.setLayoutManager(new LinearLayoutManager(this));
        rvQuotes.setAdapter(new QuotesImageAdapter(this, alNames, alSavedQuotepath));
    }
}
