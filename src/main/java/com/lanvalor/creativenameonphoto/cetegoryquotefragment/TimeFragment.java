/*
 * Shows the quotes of one entry of the static MainActivity.alCategory list in a vertical
 * RecyclerView. onCreateView inflates the shared layout, wraps entry 32's quotes in a QuotesData,
 * and posts it and the entry's name as sticky EventBus events. It then calls init, which reads
 * that sticky QuotesData back, copies its quotes into a new list and attaches a QuotesListAdapter.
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

public class TimeFragment extends Fragment {

    RecyclerView rvQuotes;
    ArrayList<Quotes> alQuotes = null;
    QuotesListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.autorquotesfragment, container, false);

        rvQuotes = (RecyclerView) view.findViewById(R.id.rv_category);
        rvQuotes.setHasFixedSize(true);
        rvQuotes.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvQuotes.setItemAnimator(new DefaultItemAnimator());
        QuotesData quotesData = new QuotesData();
        // get(32) needs the list to hold at least 33 entries, otherwise IndexOutOfBoundsException
        // ends view creation.
        quotesData.setAlQuotes(MainActivity.alCategory.get(32).getAlQuotes());
        EventBus.getDefault().postSticky(quotesData);
        EventBus.getDefault().postSticky(MainActivity.alCategory.get(32).getName());
        // init must follow both posts and the rvQuotes lookup: the default bus keeps only the
        // latest sticky event per class, so reading earlier could return another fragment's
        // QuotesData.
        init();
        return view;
    }

    public void init() {

        alQuotes = new ArrayList<>();

        if (EventBus.getDefault().getStickyEvent(QuotesData.class) != null) {
            // If the sticky data's quote list is null, addAll throws, the trace is printed and the
            // adapter gets an empty list.
            try {
                alQuotes.addAll(EventBus.getDefault().getStickyEvent(QuotesData.class).getAlQuotes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        adapter = new QuotesListAdapter(getActivity(), alQuotes);
        rvQuotes.setAdapter(adapter);
    }
}
