/*
 * Shows a list of categories as upper-cased names and opens the quote screen for the tapped one.
 * Each bind fills a row and tags its view with the position. A click reads that tag back and wraps
 * the category's quotes in a QuotesData. It posts that object and then the category name as sticky
 * EventBus events before starting FavoriteQuoteActivity. The list passed to the constructor is
 * kept, not copied, and drives both the row count and what a click sends.
 */
package com.lanvalor.creativenameonphoto.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.FavoriteQuoteActivity;
import com.lanvalor.creativenameonphoto.R;
import com.lanvalor.creativenameonphoto.classes.Category;
import com.lanvalor.creativenameonphoto.classes.QuotesData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {

    ArrayList<Category> dataSet;
    Context mContext;


    public CategoryListAdapter(Context context, ArrayList<Category> data) {
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // toUpperCase without arguments uses the device's default locale, so the shown casing can
        // differ by language.
        holder.tvName.setText(dataSet.get(listPosition).getName().toUpperCase());


        // The click handler reads the position from this tag rather than from listPosition.
        // Recycling rebinds both the tag and the listener, so they always agree for a visible row.
        holder.itemView.setTag(listPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = Integer.parseInt(view.getTag().toString());


                QuotesData quotesData = new QuotesData();
                quotesData.setAlQuotes(dataSet.get(pos).getAlQuotes());
                // Sticky posts stay in EventBus after delivery, so the activity started below gets
                // them when it registers, even though it does not exist yet. The two posts have
                // different types, QuotesData and String, so a subscriber for each type receives
                // its own value.
                EventBus.getDefault().postSticky(quotesData);
                EventBus.getDefault().postSticky(dataSet.get(pos).getName());
                Intent i = new Intent(mContext, FavoriteQuoteActivity.class);
                mContext.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        RelativeLayout rlContainer;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);


        }
    }
}
