/*
 * Shows entry 11 of the shared MainActivity.alCategory list as a vertical quote list. onCreateView
 * sets up the RecyclerView, posts the entry's quotes and name as sticky EventBus events, and then
 * calls init. init pulls the sticky QuotesData back out and gives a fresh copy of its quotes to a
 * QuotesListAdapter.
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

public class AgeFragment extends Fragment {
    RecyclerView rvQuotes;
    QuotesListAdapter adapter;
    ArrayList<Quotes> alQuotes = null;

    public AgeFragment() {
    }


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.autorquotesfragment, container, false);

        rvQuotes = (RecyclerView) view.findViewById(R.id.rv_category);
        // Declares that adapter content changes never alter the RecyclerView's own size, so it can
        // skip a full relayout when items change.
        rvQuotes.setHasFixedSize(true);
        rvQuotes.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvQuotes.setItemAnimator(new DefaultItemAnimator());

        QuotesData eventQuotesData = new QuotesData();
        // Needs more than 11 entries in alCategory; a shorter list makes get throw, and nothing
        // here catches it.
        eventQuotesData.setAlQuotes(MainActivity.alCategory.get(11).getAlQuotes());
        EventBus.getDefault().postSticky(eventQuotesData);

        EventBus.getDefault().postSticky(MainActivity.alCategory.get(11).getName());

        init();
        return view;
    }

    /**
     * Reads rvQuotes, so calling it before onCreateView assigns the view throws
     * NullPointerException.
     */
    public void init(){
        alQuotes = new ArrayList<>();
        if (!(EventBus.getDefault().getStickyEvent(QuotesData.class)==null)) {
            QuotesData quotesData = null;
            try {
                quotesData = EventBus.getDefault().getStickyEvent(QuotesData.class);
                // A null quotes list is caught here and leaves an empty adapter.
                alQuotes.addAll(quotesData.getAlQuotes());
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
        adapter = new QuotesListAdapter(getActivity(), alQuotes);
        rvQuotes.setAdapter(adapter);
    }
}
