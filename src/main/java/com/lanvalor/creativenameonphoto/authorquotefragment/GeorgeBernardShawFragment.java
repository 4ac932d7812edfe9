/*
 * Shows, in a vertical RecyclerView, the quotes of the author stored at index 13 of
 * MainActivity.alAuthor. onCreateView sets up the list, posts that author's quotes and name as
 * sticky EventBus events, then calls init, which reads both back and builds the adapter. A sticky
 * event replaces the previous one of its class, so posting before reading makes init see this
 * author rather than one posted by another fragment.
 */
package com.lanvalor.creativenameonphoto.authorquotefragment;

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
import com.lanvalor.creativenameonphoto.adapters.AuthorQuotesListAdapter;
import com.lanvalor.creativenameonphoto.classes.AuthorQuotesData;
import com.lanvalor.creativenameonphoto.classes.Quotes;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GeorgeBernardShawFragment extends Fragment {
    ArrayList<Quotes> alQuotes = null;
    RecyclerView rvQuotes;
    AuthorQuotesListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.autorquotesfragment, container, false);
        rvQuotes = (RecyclerView) view.findViewById(R.id.rv_category);

        rvQuotes.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvQuotes.setLayoutManager(mLayoutManager);
        rvQuotes.setItemAnimator(new DefaultItemAnimator());

        AuthorQuotesData authorQuotesData = new AuthorQuotesData();
        // The name posted next must use the same index 13, or the adapter pairs these quotes with
        // another author's name.
        authorQuotesData.setAlQuotes(MainActivity.alAuthor.get(13).getAlQuotes());
        EventBus.getDefault().postSticky(authorQuotesData);
        EventBus.getDefault().postSticky(MainActivity.alAuthor.get(13).getName());
        // Must run after rvQuotes is assigned and both events are posted; called earlier,
        // setAdapter would hit a null view and the reads would return another author's data or
        // null.
        init();
        return view;
    }

    public void init() {
        alQuotes = new ArrayList<>();
        if (EventBus.getDefault().getStickyEvent(AuthorQuotesData.class) != null) {
            try {
                AuthorQuotesData authorQuotesData = EventBus.getDefault().getStickyEvent(AuthorQuotesData.class);
                // If the stored quote list is null, addAll throws; the catch prints the error and
                // leaves alQuotes empty, so the list shows zero rows instead of crashing.
                alQuotes.addAll(authorQuotesData.getAlQuotes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The String read here is whatever String was last posted sticky on the default bus, which
        // is the name from onCreateView.
        adapter = new AuthorQuotesListAdapter(getActivity(), alQuotes, EventBus.getDefault().getStickyEvent(String.class));
        rvQuotes.setAdapter(adapter);
    }

}
