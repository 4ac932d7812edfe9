/*
 * Shows images saved in a subfolder of the public Pictures directory and lets the user preview,
 * share or delete each one. Each bind decodes the file named by data at that position and tags
 * three controls with the position. A thumbnail tap stores the position in the static pos, shows
 * an interstitial ad and opens QuotePreviewActivity once the ad closes. Sharing sends the file
 * together with a store message. Deleting removes the file, notifies the media scanner and drops
 * the entry from both lists.
 */
package com.lanvalor.creativenameonphoto.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.AppOpenManager;
import com.lanvalor.creativenameonphoto.Helper;
import com.lanvalor.creativenameonphoto.InterstitialAdsUtils;
import com.lanvalor.creativenameonphoto.QuotePreviewActivity;
import com.lanvalor.creativenameonphoto.R;
import com.lanvalor.creativenameonphoto.interfaces.AdapterItemOnClick;
import com.lanvalor.creativenameonphoto.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class QuotesImageAdapter extends RecyclerView.Adapter<QuotesImageAdapter.MyViewHolder> {

    /**
     * data holds file names inside imageFolder. path is a parallel list and is trimmed at the same
     * index on delete.
     */
    private ArrayList<String> data, path;
    Activity mContext;
    AdapterItemOnClick mClick;
    /**
     * Set when the delete button is tapped and read later, when the dialog's confirm button is
     * pressed.
     */
    int clickedPosition;
    File imageFolder;
    /**
     * Static and public: the preview Intent carries no extra, so this field is the only place the
     * tapped position is kept.
     */
    public static int pos;


    public QuotesImageAdapter(Activity activity, ArrayList<String> data, ArrayList<String> p) {
        this.data = data;
        this.path = p;
        this.mContext = activity;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_saved_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();

        // imageFolder is rebuilt on every bind. The share and delete handlers resolve names against
        // the value from the latest bind, which is always the same folder.
        imageFolder = new File(root + Constants.directory_savequotesimage);
        Bitmap bmp= BitmapFactory.decodeFile(new File(imageFolder, data.get(listPosition)).getAbsolutePath());

        holder.ivQuote.setImageBitmap(bmp);

        holder.ivQuote.setTag(listPosition);
        holder.ivQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pos = Integer.parseInt(v.getTag().toString());

                // The preview opens only from onAdClosed, so nothing happens until showAd calls
                // back. The trailing true is passed straight through to showAd.
                InterstitialAdsUtils.getInstance().showAd(mContext, new InterstitialAdsUtils.AdsCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(mContext, QuotePreviewActivity.class);
                        mContext.startActivity(i);
                    }
                }, true);

            }
        });

        holder.llShare.setTag(listPosition);
        holder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets AppOpenManager's static ad state before the share Intent leaves the app.
                AppOpenManager.isShowingAd = false;
                AppOpenManager.appOpenAd = null;

                int position = Integer.parseInt(v.getTag().toString());

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The text extra is the share message and the store link joined by one space.
                share.putExtra(Intent.EXTRA_TEXT, Helper.share_string + " " + Helper.store_link);
                share.setType("image/*");
                Uri uriToImage;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uriToImage = Uri.fromFile(new File(imageFolder, data.get(position)));
                } else {
                    uriToImage = FileProvider.getUriForFile(mContext, "com.lanvalor.creativenameonphoto.provider",
                            new File(imageFolder, data.get(position)));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                }

                share.putExtra(Intent.EXTRA_STREAM, uriToImage);

                // The Intent is started as is, without a chooser wrapper, so the system decides
                // how to resolve ACTION_SEND.
                mContext.startActivity(share);
            }
        });

        holder.llDelete.setTag(listPosition);
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickedPosition = Integer.parseInt(view.getTag().toString());

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.msg_delete_quote))

                        .setCancelable(false)
                        .setPositiveButton(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                // The file is resolved before its entry is removed, because
                                // removal shifts later names down one index.
                                File imageFile = new File(imageFolder, data.get(clickedPosition));
                                imageFile.delete();
                                // The scan broadcast lets the media store notice the deleted file,
                                // so gallery listings drop it.
                                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                                // Both lists lose the same index, so they stay parallel. For
                                // example, deleting 1 from [a,b,c] leaves [a,c] in each.
                                data.remove(clickedPosition);
                                path.remove(clickedPosition);
                                // A full rebind also refreshes the position tags on rows after the
                                // removed one, which would otherwise point one past their entry.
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
        LinearLayout llDelete, llShare;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.ivQuote = itemView.findViewById(R.id.iv_quote);
            this.llDelete = itemView.findViewById(R.id.ll_delete);
            this.llShare = itemView.findViewById(R.id.ll_share);
        }
    }


}
