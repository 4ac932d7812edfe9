package com.lanvalor.creativenameonphoto.classes;

import android.graphics.Bitmap;

/**
 * The rendered picture, handed to SaveActivity through a sticky event.
 */
public class PutBitmap {
    Bitmap mBitmap;

    public PutBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }
}
