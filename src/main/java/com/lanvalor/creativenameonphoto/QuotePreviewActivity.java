/*
 * Shows the saved quote images full screen in a ViewPager and shares the visible one with a chosen
 * social app. The image paths come from MyQuotesImageActivity.alSavedQuotepath, which the adapter
 * copies into the static IMAGE_URLS. The first page comes from QuotesImageAdapter.pos, and
 * Helper.FullViewPosition then follows the selected page. onClick uses FullViewPosition to pick
 * the file to send. The header's done button opens CreateQuotesActivity, and a banner ad is placed
 * in ll_banner_adview.
 */
package com.lanvalor.creativenameonphoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvalor.creativenameonphoto.adapters.QuotesImageAdapter;

import java.io.File;

public class QuotePreviewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled by the ImageAdapter constructor and read by getCount and instantiateItem. Its indexes
     * match alSavedQuotepath as it was when the adapter was built.
     */
    public static String[] IMAGE_URLS;
    Context mContext;
    ImageView facebook,  whatsapp, twitter, instagram, ivDone;
    RelativeLayout rlDone, rlBack;
    TextView tvHeaderTitle;
    public LinearLayout mBannerAdView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quotepreviewactivity);
        mContext = this;
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlDone = (RelativeLayout) findViewById(R.id.rl_done);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("Share Quotes Image");
        ivDone = (ImageView) findViewById(R.id.iv_done);
        ivDone.setImageResource(R.drawable.ic_add);
        rlDone.setVisibility(View.VISIBLE);

        facebook = (ImageView) findViewById(R.id.facebook);
        facebook.setOnClickListener(this);

        whatsapp = (ImageView) findViewById(R.id.whatsapp);
        whatsapp.setOnClickListener(this);
        twitter = (ImageView) findViewById(R.id.twitter);
        twitter.setOnClickListener(this);
        instagram = (ImageView) findViewById(R.id.instagram);
        instagram.setOnClickListener(this);


        // The first page comes from the position tapped in QuotesImageAdapter. After that,
        // Helper.FullViewPosition follows the visible page, and onClick shares that entry.
        Helper.FullViewPosition = QuotesImageAdapter.pos;

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is set before setCurrentItem so the starting position refers to pages that
        // already exist.
        viewPager.setAdapter(new ImageAdapter(this));
        viewPager.setCurrentItem(Helper.FullViewPosition);

        // Only onPageSelected does work; it keeps FullViewPosition equal to the page the user
        // sees.
        viewPager.setOnPageChangeListener(myOnPageChangeListener);
        rlBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rlDone.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    Intent in = new Intent(mContext, CreateQuotesActivity.class);
                    startActivity(in);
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


        mBannerAdView =  findViewById(R.id.ll_banner_adview);
        // The banner ad unit key is read from Remote Config each time the screen is created.
        BannerAdsUtils.getInstance().showAd(QuotePreviewActivity.this, mBannerAdView, MyApplication.firebaseRemoteConfig.getString("BannerKey"));

    }
    ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // This method will be invoked when a new page becomes selected.
        @Override
        public void onPageSelected(int position) {
            Helper.FullViewPosition = position;
        }

        // This method will be invoked when the current page is scrolled
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        //Called when the scroll state changes
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();

    }
    @Override
    public void onClick(View v) {
        // Resets the static app-open ad state in AppOpenManager before the share intent hands
        // control to another app.
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;


        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, Helper.share_string + " " + Helper.store_link);



        shareIntent.setType("image/*");
        Uri imageUri;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // FullViewPosition must be a valid index into alSavedQuotepath. If the list shrank
            // after the pager was built, get throws IndexOutOfBoundsException.
            imageUri = Uri.fromFile(new File(MyQuotesImageActivity.alSavedQuotepath.get(Helper.FullViewPosition)));

        } else {
            imageUri = FileProvider.getUriForFile(QuotePreviewActivity.this, "com.lanvalor.creativenameonphoto.provider", new File(MyQuotesImageActivity.alSavedQuotepath.get(Helper.FullViewPosition)));

            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        }


        // Each case pins the intent to one app's package. If that app is missing, startActivity
        // throws ActivityNotFoundException, which is caught and turned into a toast, so no chooser
        // is shown.
        switch (v.getId()) {
            case R.id.facebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(QuotePreviewActivity.this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.twitter:
                try {

                    shareIntent.setPackage("com.twitter.android");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(QuotePreviewActivity.this, "Twitter doesn't installed", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.whatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(QuotePreviewActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.instagram:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(QuotePreviewActivity.this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;



        }

    }

    private static class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // An empty path list gives zero pages.
            return IMAGE_URLS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so a plain equality check matches a view to
            // its page.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view when the pager drops a page keeps only the current and nearby
            // pages in the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            ImageView imageView = new ImageView(view.getContext());
            // Each time a page is created, its image file is decoded again at full size on the
            // main thread.
            imageView.setImageDrawable(getImageFromSdCard(IMAGE_URLS[position]));
            view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved; the position comes from Helper.FullViewPosition when the
            // screen is built again.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * A fresh array copy is made every time an adapter is built, and it overwrites the static
         * IMAGE_URLS.
         */
        ImageAdapter(Context mContext) {
            String[] iArray = new String[MyQuotesImageActivity.alSavedQuotepath.size()];
            IMAGE_URLS = MyQuotesImageActivity.alSavedQuotepath.toArray(iArray);

        }
    }
    /**
     * Decodes the file at its full resolution. If the BitmapDrawable constructor throws
     * IllegalArgumentException, the exception is swallowed and null is returned, which leaves the
     * page's ImageView empty.
     */
    public static Drawable getImageFromSdCard(String imagePath) {
        Bitmap bitmap;
        BitmapDrawable d = null;
        try {
            bitmap = BitmapFactory.decodeFile(imagePath);
            d = new BitmapDrawable(bitmap);
        } catch (IllegalArgumentException e) {
        }
        return d;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
