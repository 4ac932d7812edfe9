/*
 * Ratio and colour of a design's picture. Gson saves both fields inside ViewsData, and only the
 * ratio can be changed after construction.
 */
package com.lanvalor.creativenameonphoto.classes;

/**
 * The picture's ratio ("1:1", "3:4" or "4:3") and colour.
 */
public class Background {
    String ratio;
    int color;

    public Background(String ratio, int color) {
        this.ratio = ratio;
        this.color = color;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public int getColor() {
        return color;
    }
}
