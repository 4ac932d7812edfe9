/*
 * Shows a menu of icon-and-label rows built from two parallel lists, where the name and icon at
 * one index belong to the same row. Tapping a row passes 0 and the row's position to the
 * AdapterItemOnClick set through setClickListener. A third list, alMenuActive, starts with one 0
 * per menu name. setMenuActive overwrites one of its entries and rebinds every row.
 */
package com.lanvalor.creativenameonphoto.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.R;
import com.lanvalor.creativenameonphoto.interfaces.AdapterItemOnClick;

import java.util.ArrayList;

public class MenuListListAdapter extends RecyclerView.Adapter<MenuListListAdapter.MyViewHolder> {

    /**
     * alMenuIcon needs at least as many entries as alMenuName. The row count comes from the names,
     * and each bind reads the icon at the same index.
     */
    ArrayList<String> alMenuName;
    ArrayList<Integer> alMenuIcon;
    Activity mContext;
    AdapterItemOnClick mClick;

    ArrayList<Integer> alMenuActive = new ArrayList<Integer>();

    public MenuListListAdapter(Activity context, ArrayList<String> alMenuName, ArrayList<Integer> alMenuIcon) {
        this.alMenuName = alMenuName;
        this.alMenuIcon = alMenuIcon;
        this.mContext = context;
        // Sized once from the names at construction; later additions to alMenuName do not grow it.
        for (int i = 0; i < alMenuName.size(); i++) {
            alMenuActive.add(0);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // Icon entries are drawable resource ids, not bitmaps.
        holder.ivIcon.setImageResource(alMenuIcon.get(listPosition));
        holder.tvName.setText(alMenuName.get(listPosition));


        holder.llRow.setTag(listPosition);
        holder.llRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setClickListener must have been called before any tap reaches this line. The
                // position comes from the row's tag, set on the line above at bind time.
                mClick.OnClick(0, Integer.parseInt(view.getTag().toString()));


            }
        });


    }


    @Override
    public int getItemCount() {
        return alMenuName.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon, ivActive;
        TextView tvName;
        LinearLayout llRow;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            this.ivActive = (ImageView) itemView.findViewById(R.id.iv_active);
            this.tvName = (TextView) itemView.findViewById(R.id.tvName);
            this.llRow = (LinearLayout) itemView.findViewById(R.id.ll_row);

        }
    }

    /**
     * alMenuActive holds one entry per menu row, 0 at the start, so position must be a row's.
     */
    public void setMenuActive(int position, int active) {
        alMenuActive.set(position, active);
        notifyDataSetChanged();
    }

    public void setClickListener(AdapterItemOnClick callback) {
        this.mClick = callback;

    }
}
