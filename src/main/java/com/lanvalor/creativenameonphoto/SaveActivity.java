/*
 * Shows the finished quote bitmap, received as a sticky EventBus PutBitmap event, sized to the
 * design's aspect ratio, and offers save or share. Save starts SaveDesignAsync, which stores the
 * design data with a half-size thumbnail, then shows an interstitial and returns to
 * MyQuotesDesignActivity. Meanwhile save() writes a timestamped JPEG into a Pictures subfolder and
 * asks the media scanner to index it. Share writes the bitmap to a fixed file name and sends it
 * with ACTION_SEND. mTime is shared: the task's constructor sets it, and save() reuses it, so the
 * JPEG and the design record carry the same timestamp.
 */
package com.lanvalor.creativenameonphoto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lanvalor.creativenameonphoto.classes.PutBitmap;
import com.lanvalor.creativenameonphoto.classes.ViewsData;
import com.lanvalor.creativenameonphoto.customclass.LoadingDialog;
import com.lanvalor.creativenameonphoto.utils.Constants;
import com.lanvalor.creativenameonphoto.utils.Functions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivQuote;
    LinearLayout llSave, llShare;
    private TextView tvBack;

    Context mContext;
    ViewsData mViewsData;
    Point size;
    boolean flagAd = true;
    String imagename = "";
    Bitmap mBitmap = null;
    String mTime = "";
    int type = 0;
    LoadingDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveactivity);
        mContext = this;
        mLoading = new LoadingDialog(mContext);
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        // The sticky events are read here, not consumed. onDestroy removes only the ViewsData
        // event.
        if (EventBus.getDefault().getStickyEvent(PutBitmap.class) != null) {
            PutBitmap mPutBitmap = EventBus.getDefault().getStickyEvent(PutBitmap.class);
            mBitmap = mPutBitmap.getmBitmap();
             }
        ivQuote = (ImageView) findViewById(R.id.iv_quote);
        llSave = (LinearLayout) findViewById(R.id.ll_save);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        tvBack = (TextView) findViewById(R.id.tv_back);

        // Without a bitmap there is nothing to show, so the activity closes itself. The click
        // listeners below are still attached before it goes.
        if (mBitmap != null) {
            if (EventBus.getDefault().getStickyEvent(ViewsData.class) != null) {
                mViewsData = EventBus.getDefault().getStickyEvent(ViewsData.class);
                // The view defaults to a square the width of the screen, which also covers any
                // ratio other than the three named. With a 1080px-wide screen, 3:4 gives 1020x1360
                // and 4:3 gives 1080x810.
                int photoViewWidth = size.x;
                int photoViewHeight = photoViewWidth;

                if ("1:1".equals(mViewsData.getmBackground().getRatio())) {
                    photoViewWidth = size.x;
                    photoViewHeight = size.x;
                } else if ("3:4".equals(mViewsData.getmBackground().getRatio())) {
                    photoViewWidth = size.x - 60;
                    photoViewHeight = photoViewWidth * 4 / 3;
                    LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(photoViewWidth, photoViewHeight);
                    rparams.gravity = Gravity.CENTER_HORIZONTAL;
                    rparams.setMargins(30, 0, 30, 0);
                    ivQuote.setLayoutParams(rparams);
                } else if ("4:3".equals(mViewsData.getmBackground().getRatio())) {
                    photoViewWidth = size.x;
                    photoViewHeight = photoViewWidth * 3 / 4;
                }
                LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(photoViewWidth, photoViewHeight);
                rparams.gravity = Gravity.CENTER_HORIZONTAL;
                rparams.setMargins(0, 0, 0, 0);
                ivQuote.setLayoutParams(rparams);
            }
            ivQuote.setImageBitmap(mBitmap);
        } else {
            finish();
        }
        llSave.setOnClickListener(this);
        llShare.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        LinearLayout bannerAdView = findViewById(R.id.ll_banner_adview);
        BannerAdsUtils.getInstance().showAd(SaveActivity.this, bannerAdView, MyApplication.firebaseRemoteConfig.getString("BannerKey"));

    }

    @Override
    public void onResume() {
        super.onResume();

        // flagAd is true while the activity is in the foreground and false once it is paused.
        flagAd = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        flagAd = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(ViewsData.class);
    }

    @Override
    public void onClick(View v) {
        // new SaveDesignAsync() sets mTime in its constructor before save() runs synchronously
        // here. The JPEG name quote<mTime>.jpg therefore matches the timestamp later stored in
        // refreshFolder.
        if (v.getId() ==  R.id.ll_save){
            type = 0;
            new SaveDesignAsync().execute();
            save();
        }else if (v.getId() == R.id.ll_share) {
            // Share writes to the fixed name quote.jpg, so each share overwrites the previous
            // shared file.
            type = 1;
            save();
        }else if (v.getId() == R.id.tv_back) {
            onBackPressed();

        }
    }

    class SaveDesignAsync extends AsyncTask<Void, String, Void> {

        SaveDesignAsync() {
            // The timestamp is 14 digits, running from year to second. Two saves in the same
            // second would get the same value.
            mTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String[] PERMISSIONS = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            // Runtime permissions exist from API 23, one level above LOLLIPOP_MR1. The request
            // does not wait for the user's answer; the task carries on straight away.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                requestPermissions(PERMISSIONS, 300);
            mLoading.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The thumbnail is half the screen width. For 1080px this gives a 540 square, 480x640
            // for 3:4 (540-60=480, 480*4/3=640), or 540x405 for 4:3.
            int photoViewWidth = size.x / 2;
            int photoViewHeight = photoViewWidth;

            // This needs the ViewsData sticky event to have been present in onCreate; otherwise
            // mViewsData is null here and the call throws.
            if ("1:1".equals(mViewsData.getmBackground().getRatio())) {
                photoViewWidth = size.x / 2;
                photoViewHeight = photoViewWidth;
            } else if ("3:4".equals(mViewsData.getmBackground().getRatio())) {
                photoViewWidth = size.x / 2 - 60;
                photoViewHeight = photoViewWidth * 4 / 3;
            } else if ("4:3".equals(mViewsData.getmBackground().getRatio())) {
                photoViewWidth = size.x / 2;
                photoViewHeight = photoViewWidth * 3 / 4;
            }

            Functions.saveDesignData(mContext, mViewsData, mTime, Functions.getResizedBitmap(mBitmap, photoViewWidth, photoViewHeight), null, "Design Saved");


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Passes the new timestamp to CreateQuotesActivity through its static refreshFolder
            // field.
            CreateQuotesActivity.refreshFolder = mTime;
            Toast.makeText(mContext, getResources().getString(R.string.msg_design_saved), Toast.LENGTH_SHORT).show();
            mLoading.dismiss();


            // The user is moved on only inside onAdClosed. FLAG_ACTIVITY_CLEAR_TOP brings back an
            // existing MyQuotesDesignActivity and drops the activities above it.
            InterstitialAdsUtils.getInstance().showAd(SaveActivity.this, new InterstitialAdsUtils.AdsCallback() {
                @Override
                public void onAdClosed() {
                    Intent mIntent = new Intent(SaveActivity.this, MyQuotesDesignActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    SaveActivity.this.finish();
                }
            }, true);

        }
    }

    public void save() {
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;


        OutputStream fOut = null;

        // The constant is joined to the Pictures path as plain text, so it must start with a path
        // separator to form a subfolder.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + Constants.directory_savequotesimage);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (type == 0) {
            // This fallback stamps the file with the current time when no SaveDesignAsync has set
            // mTime yet.
            if (mTime.equals("")) {
                mTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());

            }

            imagename = "quote" + mTime;
        } else {
            imagename = "quote";
        }


        try {
            File output = new File(file, imagename + ".jpg");

            fOut = new FileOutputStream(output);
            // Writes JPEG at quality 90. The stream is flushed and closed here on success; the
            // catch closes it only on failure.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();

            if (type == 0) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_image_saved), Toast.LENGTH_SHORT).show();
                // scanFile indexes the written file itself. The broadcast below then points the
                // scanner at the containing folder.
                MediaScannerConnection.scanFile(this, new String[]{output.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

                // Below Android N the folder is sent as a file URI. From N on it goes as a content
                // URI from the Helper.package_name + ".fileprovider" authority, which must be
                // declared as a provider.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file));
                    mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendBroadcast(mediaScanIntent);
                } else {
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            FileProvider.getUriForFile(this, Helper.package_name + ".fileprovider", file));
                    mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendBroadcast(mediaScanIntent);

                }

            } else if (type == 1) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);

                share.putExtra(Intent.EXTRA_TEXT, Helper.share_string + " " + Helper.store_link);

                share.setType("image/*");

                Uri imageUri;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(output);
                } else {
                    // This authority must match a FileProvider declared for the app. If the path
                    // is not covered by its paths, getUriForFile throws, and the catch below
                    // reports the image as not saved.
                    imageUri = FileProvider.getUriForFile(SaveActivity.this, "com.lanvalor.creativenameonphoto.provider", output);

                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                }
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(share);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
            Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_image_not_saved), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
