/*
 * Shows saved quote designs, one per folder name in the data list, as thumbnails read from each
 * folder's icon file on external storage. Tapping the thumbnail or the edit button opens
 * CreateQuotesActivity with the folder name as the "folder" extra. The delete button asks for
 * confirmation and then hands the position to the AdapterItemOnClick. The listener does the actual
 * removal; the adapter only rebinds afterward.
 */
package com.lanvalor.creativenameonphoto.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.CreateQuotesActivity;
import com.lanvalor.creativenameonphoto.R;
import com.lanvalor.creativenameonphoto.interfaces.AdapterItemOnClick;
import com.lanvalor.creativenameonphoto.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class QuotesDesignAdapter extends RecyclerView.Adapter<QuotesDesignAdapter.MyViewHolder> {

    /**
     * Folder names relative to the saved-quotes directory, not full paths.
     */
    private ArrayList<String> data;
    Activity mContext;
    AdapterItemOnClick mClick;

    int pos;


    public QuotesDesignAdapter(Activity activity, ArrayList<String> data) {
        this.data = data;
        this.mContext = activity;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_saved_design, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        // The base directory is the external storage root plus Constants.directory_saved_quotes.
        // Each entry's thumbnail is the file named icon inside its folder.
        File file = new File(Environment.getExternalStorageDirectory().toString() + Constants.directory_saved_quotes);
        String path = data.get(listPosition);

        File image = new File(file, path + "/icon");
        // decodeFile returns null when the file is missing or cannot be decoded, which leaves the
        // ImageView empty.
        Bitmap myBitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        holder.ivQuote.setImageBitmap(myBitmap);

        holder.ivQuote.setTag(listPosition);
        holder.ivQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pos is one field shared by all rows, so it only holds the most recently tapped
                // position.
                pos = Integer.parseInt(v.getTag().toString());


                Intent i = new Intent(mContext, CreateQuotesActivity.class);
                i.putExtra("folder", data.get(pos));
                mContext.startActivity(i);


            }
        });

        holder.llEdit.setTag(listPosition);
        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pos = Integer.parseInt(v.getTag().toString());
                Intent i = new Intent(mContext, CreateQuotesActivity.class);
                // The edit button sends the same extra as the thumbnail, so both open the same
                // editor for that design.
                i.putExtra("folder", data.get(pos));
                mContext.startActivity(i);

            }
        });
        holder.llDelete.setTag(listPosition);
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // With setCancelable(false), the dialog closes only through one of its two
                // buttons.
                builder.setMessage(mContext.getResources().getString(R.string.msg_delete_quote))

                        .setCancelable(false)
                        .setPositiveButton(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The adapter never changes data here. The row disappears only if
                                // the listener removes the entry from the list passed to the
                                // constructor, before this rebind.
                                mClick.OnClick(0, Integer.parseInt(view.getTag().toString()));
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setClickListener(AdapterItemOnClick callback) {
        this.mClick = callback;

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivQuote;
        LinearLayout llDelete, llEdit;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.ivQuote = itemView.findViewById(R.id.iv_quote);
            this.llDelete = itemView.findViewById(R.id.ll_delete);
            this.llEdit = itemView.findViewById(R.id.ll_edit);
        }
    }


}
