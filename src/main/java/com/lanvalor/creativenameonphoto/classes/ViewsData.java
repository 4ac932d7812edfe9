package com.lanvalor.creativenameonphoto.classes;

import java.util.ArrayList;

/**
 * A design: its background and its layers, back to front.
 */
public class ViewsData {
    Background mBackground;
    ArrayList<Views> alViews;

    public ViewsData(Background mBackground, ArrayList<Views> alViews) {
        this.mBackground = mBackground;
        this.alViews = alViews;
    }

    public Background getmBackground() {
        return mBackground;
    }

    public ArrayList<Views> getAlViews() {
        return alViews;
    }
}
