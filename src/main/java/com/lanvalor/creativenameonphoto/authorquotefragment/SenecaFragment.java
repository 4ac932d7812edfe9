/*
 * Lists the quotes of one author. onCreateView sets up the RecyclerView and publishes entry 9 of
 * MainActivity.alAuthor, its quotes wrapped in AuthorQuotesData and its name, as sticky events on
 * the default EventBus. init reads those events back and attaches an AuthorQuotesListAdapter. The
 * bus keeps one sticky event per class for the whole app, so the latest post wins.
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

public class SenecaFragment extends Fragment {
    AuthorQuotesListAdapter adapter;
    RecyclerView rvQuotes;
    ArrayList<Quotes> alQuotes = null;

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
         AuthorQuotesData data = new AuthorQuotesData();
         // Requires alAuthor to have an entry at index 9. Wrapping the list lets it be posted as
         // one event.
         data.setAlQuotes(MainActivity.alAuthor.get(9).getAlQuotes());
         EventBus.getDefault().postSticky(data);
         EventBus.getDefault().postSticky(MainActivity.alAuthor.get(9).getName());
         init();
        // Runs after the posts so the sticky events init reads belong to this author.
        return view;
    }

    public void init()
    {


        alQuotes = new ArrayList<Quotes>();


        if (EventBus.getDefault().getStickyEvent(AuthorQuotesData.class) != null) {
            try {
                // Copies the quote references into a new list. If getAlQuotes returns null, addAll
                // throws, the catch prints it and the list stays empty.
                alQuotes.addAll(EventBus.getDefault().getStickyEvent(AuthorQuotesData.class).getAlQuotes());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The name passed here is the latest sticky String, set just above.
        adapter = new AuthorQuotesListAdapter(getActivity(),alQuotes,EventBus.getDefault().getStickyEvent(String.class));
        rvQuotes.setAdapter(adapter);
    }
}
