/*
 * Binds one author's quotes to list rows with open, edit, copy, share and favorite actions, and
 * keeps the favorites stored as JSON in the default shared preferences. The constructor loads the
 * stored favorites into two parallel lists: alFavorite holds Quotes objects and alFavoriteQuotes
 * holds their texts at the same index. Each bind marks a row as favorite when its text is in
 * alFavoriteQuotes and writes that state into the Quotes object. The favorite toggle flips that
 * state before setFavoriteQuotes adds or removes the entry and saves the whole list. Row views
 * carry their position in a tag, which the listeners read at click time.
 */
package com.lanvalor.creativenameonphoto.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import com.lanvalor.creativenameonphoto.Helper;
import com.lanvalor.creativenameonphoto.InterstitialAdsUtils;
import com.lanvalor.creativenameonphoto.R;
import com.lanvalor.creativenameonphoto.classes.Quotes;
import com.lanvalor.creativenameonphoto.utils.Constants;
import com.lanvalor.creativenameonphoto.utils.Functions;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AuthorQuotesListAdapter extends RecyclerView.Adapter<AuthorQuotesListAdapter.MyViewHolder> {

    /**
     * Must be an Activity, since the open and edit listeners cast it to show an interstitial.
     */
    Context mContext;
    private ArrayList<Quotes> dataSet;
    String strAuthor;
    /**
     * Texts of the favorite quotes, index-aligned with alFavorite so that one index removes the
     * same entry from both lists.
     */
    ArrayList<String> alFavoriteQuotes;
    ArrayList<Quotes> alFavorite;
    SharedPreferences mPreference;

    /**
     * Favorites are read only here; after that they change only through setFavoriteQuotes.
     */
    public AuthorQuotesListAdapter(Context context,ArrayList<Quotes> dataSet,String strAuthor) {
        this.dataSet = dataSet;
        this.strAuthor=strAuthor;
        this.mContext = context;
        mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        alFavoriteQuotes = new ArrayList<>();
        alFavorite = new ArrayList<>();
        getFavoriteQuotes();
    }

    /**
     * Holds one row's views; the five clickable containers get position tags in onBindViewHolder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout quotes;
        TextView tvQuote;
        RelativeLayout rlEditQuotes, rlShare, rlFavoriteQuotes,rlCopyContent;
        ImageView ivFavoriteQuotes;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.quotes = itemView.findViewById(R.id.quotes);
            this.tvQuote = itemView.findViewById(R.id.tv_quote);
            this.rlEditQuotes = itemView.findViewById(R.id.rl_edit_quotes);
            this.rlCopyContent = itemView.findViewById(R.id.rl_copy_content);
            this.rlShare = itemView.findViewById(R.id.rl_share);
            this.rlFavoriteQuotes = itemView.findViewById(R.id.rl_favorite_quotes);
            this.ivFavoriteQuotes = itemView.findViewById(R.id.iv_favorite_quotes);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotes_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        holder.tvQuote.setTypeface(Typeface.createFromAsset(mContext.getAssets(), Helper.FontStylish));
        holder.tvQuote.setText(dataSet.get(listPosition).getQuotes());
        // Each listener below reads the position from the clicked view's tag, set fresh on every
        // bind.
        holder.quotes.setTag(listPosition);
        holder.rlEditQuotes.setTag(listPosition);
        holder.rlShare.setTag(listPosition);
        holder.rlCopyContent.setTag(listPosition);
        holder.rlFavoriteQuotes.setTag(listPosition);

        // Membership is matched by text, so a row counts as favorite if any stored favorite has
        // the same wording.
        if (alFavoriteQuotes.contains(dataSet.get(listPosition).getQuotes())) {
            try {
                holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite);
                // The flag is stored on the model so the favorite click can toggle from it without
                // searching the list again.
                dataSet.get(listPosition).setFavorite(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
                dataSet.get(listPosition).setFavorite(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quote is handed over only in onAdClosed, so nothing opens until the
                // interstitial step reports that it closed.
                InterstitialAdsUtils.getInstance().showAd((Activity) mContext, new InterstitialAdsUtils.AdsCallback() {
                    @Override
                    public void onAdClosed() {
                        // postSticky keeps the Quotes object on the bus, so a subscriber that
                        // registers after the post, such as the started activity, still receives
                        // it.
                        EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(view.getTag().toString())));
                        mContext.startActivity(new Intent(mContext, CreateQuotesActivity.class));
                    }
                },true);

            }
        });
        holder.rlEditQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdsUtils.getInstance().showAd((Activity) mContext, new InterstitialAdsUtils.AdsCallback() {
                    @Override
                    public void onAdClosed() {
                        EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(view.getTag().toString())));
                        mContext.startActivity(new Intent(mContext, CreateQuotesActivity.class));
                    }
                },true);
            }
        });
        holder.rlCopyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = Integer.parseInt(view.getTag().toString());

                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // copy_quote is formatted with the quote text, the author name given to the
                // adapter and the package name; the clip label is the quote string.
                ClipData clip = ClipData.newPlainText(mContext.getString(R.string.quote), mContext.getString(R.string.copy_quote, dataSet.get(currentPosition).getQuotes(), strAuthor, mContext.getPackageName()));
                clipboard.setPrimaryClip(clip);

                Functions.showToast(mContext, mContext.getString(R.string.copied), Toast.LENGTH_SHORT);
            }
        });
        holder.rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app-open ad flags are cleared before the share chooser takes the user out of
                // the app.
                AppOpenManager.isShowingAd = false;
                AppOpenManager.appOpenAd = null;
                // Any failure while reading the tag or starting the chooser is caught and printed,
                // so the click ends quietly.
                try {
                    int currentPosition = Integer.parseInt(view.getTag().toString());

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.copy_quote, dataSet.get(currentPosition).getQuotes(), strAuthor, mContext.getPackageName()));
                    mContext.startActivity(Intent.createChooser(sendIntent, mContext.getString(R.string.share_via)));

                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.rlFavoriteQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int currentPosition = Integer.parseInt(view.getTag().toString());

                // The model's flag and the icon are flipped first; setFavoriteQuotes then reads
                // the new flag to decide between adding and removing.
                if (dataSet.get(currentPosition).getFavorite() == 1) {
                    try {
                        dataSet.get(currentPosition).setFavorite(0);
                        holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        dataSet.get(currentPosition).setFavorite(1);
                        holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                setFavoriteQuotes(currentPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Appends the stored favorites, then collects their texts in the same order so the two lists
     * stay index-aligned.
     */
    public void getFavoriteQuotes() {
        alFavorite.addAll(Functions.getFavoriteQuotes(mContext));

        for (int i = 0; i < alFavorite.size(); i++) {
            alFavoriteQuotes.add(alFavorite.get(i).getQuotes());
        }
    }

    public void setFavoriteQuotes(int position) {
        // A newly favorited quote is appended to both lists, the full list is saved as JSON, and
        // the method returns before the removal code.
        if (dataSet.get(position).getFavorite() == 1) {
            try {
                alFavoriteQuotes.add(dataSet.get(position).getQuotes());
                alFavorite.add(dataSet.get(position));

                mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES, new Gson().toJson(alFavorite)).apply();
                Toast.makeText(mContext, mContext.getString(R.string.favorite_string), Toast.LENGTH_SHORT).show();
                return;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Finds the stored entry with the same text. The loop has no break, so when a text repeats
        // the last match wins. Example: texts [A, B, A] with quote A give index 2.
        int favoriteIndex = -1;

        for (int i = 0; i < alFavoriteQuotes.size(); i++) {
            if (alFavoriteQuotes.get(i).equals(dataSet.get(position).getQuotes())) {
                favoriteIndex = i;
            }
        }

        // When nothing matches, the lists stay unchanged, but they are still saved and the
        // unfavorite toast still shows.
        if (favoriteIndex != -1) {
            try {
                alFavoriteQuotes.remove(favoriteIndex);
                alFavorite.remove(favoriteIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // apply writes asynchronously, and the JSON replaces the whole stored favorites list.
        mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES, new Gson().toJson(alFavorite)).apply();
        Toast.makeText(mContext, mContext.getResources().getString(R.string.unfavorite_string), Toast.LENGTH_SHORT).show();
    }
}
