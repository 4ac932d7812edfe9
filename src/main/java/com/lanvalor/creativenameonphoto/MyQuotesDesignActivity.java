/*
 * Builds the list of design folders under the saved-quotes directory and hands it to the adapter.
 * The adapter's delete click removes a folder's entry from that same list, then deletes the folder
 * from storage.
 */
package com.lanvalor.creativenameonphoto;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.adapters.QuotesDesignAdapter;
import com.lanvalor.creativenameonphoto.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the saved designs, one folder each, newest first. Delete removes the folder and its entry
 * from the list the adapter holds.
 */
public class MyQuotesDesignActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_quotes);
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.my_quotes_design);

        File folder = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes);
        ArrayList<String> alFolders = new ArrayList<>();
        // Only subdirectories count; list returns null when the directory is missing or
        // unreadable, which leaves the list empty.
        String[] names = folder.list((dir, name) -> new File(dir, name).isDirectory());
        if (names != null) {
            alFolders.addAll(Arrays.asList(names));
        }
        // Sorted by name in descending order.
        Collections.sort(alFolders, Collections.reverseOrder());

        QuotesDesignAdapter adapter = new QuotesDesignAdapter(this, alFolders);
        adapter.setClickListener((type, position) -> {
            // The entry leaves the shared list first, and its name then locates the folder.
            File design = new File(folder, alFolders.remove(position));
            File[] files = design.listFiles();
            if (files != null) {
                for (File file : files) {
                    // The files go first because delete removes a directory only when it is empty;
                    // nested folders are not removed.
                    file.delete();
                }
            }
            design.delete();
        });
        RecyclerView rvQuotes = findViewById(R.id.rv_quotes);
        rvQuotes.setLayoutManager(new LinearLayoutManager(this));
        rvQuotes.setAdapter(adapter);
    }
}
