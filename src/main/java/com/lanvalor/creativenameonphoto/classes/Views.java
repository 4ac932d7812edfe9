package com.lanvalor.creativenameonphoto.classes;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One layer of the editor's picture: a text (type 0) or an image (type 1). The bitmap and the view
 * on the picture are kept out of the design's JSON; the image is saved beside it.
 */
public class Views {
    int type;
    String text;
    transient Bitmap imagebitmap;
    boolean visible = true;
    float x, y;
    transient View view;

    public Views(int type, String text, Bitmap imagebitmap) {
        this.type = type;
        this.text = text;
        this.imagebitmap = imagebitmap;
    }

    public Views(Views other) {
        this.type = other.type;
        this.text = other.text;
        this.imagebitmap = other.imagebitmap;
        this.visible = other.visible;
        this.x = other.x;
        this.y = other.y;
        this.view = other.view;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Bitmap getImagebitmap() {
        return imagebitmap;
    }

    public void setImagebitmap(Bitmap imagebitmap) {
        this.imagebitmap = imagebitmap;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The layer's view on the editor's picture. */
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
