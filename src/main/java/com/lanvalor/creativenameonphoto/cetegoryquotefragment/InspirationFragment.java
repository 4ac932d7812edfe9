/*
 * Shows the quotes at index 13 of MainActivity.alCategory in a vertical RecyclerView. onCreateView
 * prepares the list and posts that entry's quotes (inside a QuotesData) and its name as sticky
 * EventBus events. It then calls init, which reads that sticky QuotesData back and copies the
 * quotes into a new list for a QuotesListAdapter.
 */
package com.lanvalor.creativenameonphoto.cetegoryquotefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.MainActivity;
import com.lanvalor.creativenameonphoto.R;
import com.lanvalor.creativenameonphoto.adapters.QuotesListAdapter;
import com.lanvalor.creativenameonphoto.classes.Quotes;
import com.lanvalor.creativenameonphoto.classes.QuotesData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InspirationFragment extends Fragment {

    RecyclerView rvQuotes;

    /**
     * Null until init runs, which assigns a new ArrayList each time the view is inflated.
     */
    ArrayList<Quotes> alQuotes = null;
    QuotesListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.autorquotesfragment, container, false);

        rvQuotes = rootView.findViewById(R.id.rv_category);
        rvQuotes.setHasFixedSize(true);
        rvQuotes.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvQuotes.setItemAnimator(new DefaultItemAnimator());

        QuotesData dataWrapper = new QuotesData();
        // An entry at index 13 must already exist in alCategory when this runs.
        dataWrapper.setAlQuotes(MainActivity.alCategory.get(13).getAlQuotes());

        // Posting sticky replaces the previous sticky event of the same type, including one left
        // by another category fragment. It must precede init, which reads back whatever sticky
        // QuotesData is current.
        EventBus.getDefault().postSticky(dataWrapper);
        EventBus.getDefault().postSticky(MainActivity.alCategory.get(13).getName());

        init();
        return rootView;
    }

    public void init() {
        alQuotes = new ArrayList<>();

        if (EventBus.getDefault().getStickyEvent(QuotesData.class) != null) {
            try {
                // If the wrapped list is null, addAll throws. The catch prints it and alQuotes
                // stays empty, so the adapter displays zero rows.
                alQuotes.addAll(EventBus.getDefault().getStickyEvent(QuotesData.class).getAlQuotes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter = new QuotesListAdapter(getActivity(), alQuotes);
        rvQuotes.setAdapter(adapter);
    }
}
