/*
 * Shows the quote list and title that the caller posted as sticky events before starting this
 * screen. Both events must be present; the favourites entry in MainActivity posts them.
 */
package com.lanvalor.creativenameonphoto;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.adapters.QuotesListAdapter;
import com.lanvalor.creativenameonphoto.classes.QuotesData;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the quotes of the sticky QuotesData under the sticky String title: a category from the
 * list, or the favourites.
 */
public class FavoriteQuoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_quote);

        ((TextView) findViewById(R.id.tv_title)).setText(EventBus.getDefault().getStickyEvent(String.class));

        RecyclerView rvQuotes = findViewById(R.id.rv_quotes);
        rvQuotes.setLayoutManager(new LinearLayoutManager(this));
        // The sticky events are read but not removed, so each later post replaces what the next
        // opening shows.
        rvQuotes.setAdapter(new QuotesListAdapter(this, EventBus.getDefault().getStickyEvent(QuotesData.class).getAlQuotes()));
    }
}
