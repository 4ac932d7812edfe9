/*
 * Shows each quote with its author and a heart icon, and wires four row actions: open it in
 * CreateQuotesActivity after an interstitial ad callback, copy it to the clipboard, share it
 * through a chooser, or toggle it as a favorite. The constructor loads saved favorites once into
 * two parallel lists: alFavorite holds Quotes objects and alFavoriteQuotes holds their text.
 * Binding sets each quote's favorite flag by checking its text against alFavoriteQuotes. A
 * favorite click flips that flag and then calls setFavoriteQuotes, which updates both lists and
 * saves alFavorite as JSON in the default SharedPreferences.
 */
package com.lanvalor.creativenameonphoto.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.AppOpenManager;
import com.lanvalor.creativenameonphoto.CreateQuotesActivity;
import com.lanvalor.creativenameonphoto.InterstitialAdsUtils;
import com.lanvalor.creativenameonphoto.R;
import com.lanvalor.creativenameonphoto.classes.Quotes;
import com.lanvalor.creativenameonphoto.utils.Constants;
import com.lanvalor.creativenameonphoto.utils.Functions;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QuotesListAdapter extends RecyclerView.Adapter<QuotesListAdapter.MyViewHolder> {

    /**
     * dataSet is the caller's list, kept by reference, and every click handler indexes into it.
     * alFavorite is the list of favorite Quotes that gets written to preferences.
     */
    private ArrayList<Quotes> dataSet, alFavorite = new ArrayList<>();
    Context mContext;
    /**
     * Text of each favorite, kept in step with alFavorite so that index i in both lists names the
     * same quote. The removal in setFavoriteQuotes depends on this.
     */
    ArrayList<String> alFavoriteQuotes = new ArrayList<>();
    SharedPreferences mPreference;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout quotes;
        TextView tvQuote, tvAuthor;
        RelativeLayout rlEditQuotes, rlCopyContent, rlShare, rlFavoriteQuotes;
        ImageView ivFavoriteQuotes;

        public MyViewHolder(View itemView) {
            super(itemView);
            quotes = itemView.findViewById(R.id.quotes);
            tvQuote = itemView.findViewById(R.id.tv_quote);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            rlEditQuotes = itemView.findViewById(R.id.rl_edit_quotes);
            rlCopyContent = itemView.findViewById(R.id.rl_copy_content);
            rlShare = itemView.findViewById(R.id.rl_share);
            rlFavoriteQuotes = itemView.findViewById(R.id.rl_favorite_quotes);
            ivFavoriteQuotes = itemView.findViewById(R.id.iv_favorite_quotes);
        }
    }

    /**
     * mContext is assigned before getFavoriteQuotes runs because that method passes it to
     * Functions. The open and edit handlers cast it to Activity, so with any other context the
     * ClassCastException is caught and nothing opens.
     */
    public QuotesListAdapter(Context mContext, ArrayList<Quotes> data) {
        this.dataSet = data;
        this.mContext = mContext;
        mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        getFavoriteQuotes();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotes_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        holder.tvQuote.setText(dataSet.get(listPosition).getQuotes());
        holder.tvAuthor.setVisibility(View.VISIBLE);
        holder.tvAuthor.setText("- " + dataSet.get(listPosition).getAuthor());

        // Favorites are matched by quote text, not by object, so two quotes with the same text
        // both show as favorites. The flag is overwritten on every bind, so the display follows
        // alFavoriteQuotes.
        if (alFavoriteQuotes.contains(dataSet.get(listPosition).getQuotes())) {
            try {
                holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite);
                dataSet.get(listPosition).setFavorite(1);
            } catch (NoSuchMethodError | NullPointerException | IllegalStateException | NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
                dataSet.get(listPosition).setFavorite(0);
            } catch (NoSuchMethodError | NullPointerException | IllegalStateException | NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each handler reads its position back from these tags with Integer.parseInt. Rebinding
        // rewrites the tags, so a click always uses the latest bound position.
        holder.quotes.setTag(listPosition);
        holder.rlEditQuotes.setTag(listPosition);
        holder.rlShare.setTag(listPosition);
        holder.rlCopyContent.setTag(listPosition);
        holder.rlFavoriteQuotes.setTag(listPosition);

        holder.quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    // The quote is posted and the editor started only inside onAdClosed.
                    // postSticky keeps the Quotes object available for CreateQuotesActivity to
                    // receive after it registers.
                    InterstitialAdsUtils.getInstance().showAd((Activity) mContext, new InterstitialAdsUtils.AdsCallback() {
                        @Override
                        public void onAdClosed() {
                            EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(view.getTag().toString())));
                            mContext.startActivity(new Intent(mContext, CreateQuotesActivity.class));
                        }
                    }, true);
                } catch (NoSuchMethodError | NullPointerException | IllegalStateException | NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Does the same as the whole-row click: the same sticky post and activity start after the
        // ad callback.
        holder.rlEditQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    InterstitialAdsUtils.getInstance().showAd((Activity) mContext, new InterstitialAdsUtils.AdsCallback() {
                        @Override
                        public void onAdClosed() {
                            EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(view.getTag().toString())));
                            mContext.startActivity(new Intent(mContext, CreateQuotesActivity.class));
                        }
                    }, true);
                } catch (NoSuchMethodError | NullPointerException | IllegalStateException | NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.rlCopyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copy_quote string is formatted with three arguments in order: the quote
                // text, the author and the app's package name.
                ClipData clip = ClipData.newPlainText(mContext.getString(R.string.quote), mContext.getString(R.string.copy_quote, dataSet.get(position).getQuotes(), dataSet.get(position).getAuthor(), mContext.getPackageName()));
                clipboard.setPrimaryClip(clip);

                Functions.showToast(mContext, mContext.getString(R.string.copied), Toast.LENGTH_SHORT);
            }
        });

        holder.rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Clears the shared AppOpenManager state before the share chooser opens.
                    AppOpenManager.isShowingAd = false;
                    AppOpenManager.appOpenAd = null;
                    int pos = Integer.parseInt(view.getTag().toString());

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Builds the text as the quote, a newline, "- " plus the author, a blank line,
                    // then a store link built from the package name. For example "Be kind" by Ann
                    // gives "Be kind\n- Ann\n\nvia ...".
                    shareIntent.putExtra(Intent.EXTRA_TEXT, dataSet.get(pos).getQuotes() + "\n- " + dataSet.get(pos).getAuthor() + "\n\nvia https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                    mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share_via)));
                } catch (NoSuchMethodError | NullPointerException | IllegalStateException | NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.rlFavoriteQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = Integer.parseInt(view.getTag().toString());
                // The flag and icon are flipped first, so setFavoriteQuotes then reads the new
                // flag. A value of 1 means add and 0 means remove.
                if (dataSet.get(pos).getFavorite() == 1) {
                    try {
                        dataSet.get(pos).setFavorite(0);
                        holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
                    } catch (NoSuchMethodError | NullPointerException | IllegalStateException | NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) { e.printStackTrace(); }
                } else {
                    try {
                        dataSet.get(pos).setFavorite(1);
                        holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite);
                    } catch (Exception e) { e.printStackTrace(); }
                }
                setFavoriteQuotes(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Appends to both lists rather than replacing them, so each extra call would duplicate
     * entries. The constructor calls it once while both lists are empty.
     */
    public void getFavoriteQuotes() {

        alFavorite.addAll(Functions.getFavoriteQuotes(mContext));
        for (int i = 0; i < alFavorite.size(); i++) {
            alFavoriteQuotes.add(alFavorite.get(i).getQuotes());
        }
    }

    /**
     * The caller must already have set the new favorite flag on dataSet[position]. With flag 1 the
     * quote is added, saved, confirmed with a toast and the method returns. Otherwise it falls
     * through to removal.
     */
    public void setFavoriteQuotes(int position) {
        if (dataSet.get(position).getFavorite() ==1) {
            try {
                alFavoriteQuotes.add(dataSet.get(position).getQuotes());
                alFavorite.add(dataSet.get(position));
                // The whole alFavorite list is serialised with Gson and stored under
                // PREF_FAVORITE_QUOTES on each change. apply() writes it asynchronously.
                mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES, new Gson().toJson(alFavorite)).apply();

                Toast.makeText(mContext, mContext.getResources().getString(R.string.favorite_string), Toast.LENGTH_SHORT).show();
                return;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        // Scans every entry and keeps the last match. For texts ["A", "B", "A"] and quote "A",
        // removePos ends as 2, so only that duplicate is removed.
        int removePos = -1;
        for (int i = 0; i < alFavoriteQuotes.size(); i++) {
            if (alFavoriteQuotes.get(i).equals(dataSet.get(position).getQuotes())) {
                removePos = i;
            }
        }

        // A value of -1 means the text was not found. The lists are left as they are, but they are
        // still saved and the unfavorite toast still shows.
        if (removePos != -1) {
            try {
                alFavoriteQuotes.remove(removePos);
                // The same index is valid for alFavorite only because both lists were filled and
                // appended in lockstep.
                alFavorite.remove(removePos);
            } catch (Exception e) { e.printStackTrace(); }
        }
        // Saves the list after removal, or unchanged if nothing matched, so the stored JSON always
        // mirrors alFavorite.
        mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES, new Gson().toJson(alFavorite)).apply();
        Toast.makeText(mContext, mContext.getResources().getString(R.string.unfavorite_string), Toast.LENGTH_SHORT).show();
    }
}
