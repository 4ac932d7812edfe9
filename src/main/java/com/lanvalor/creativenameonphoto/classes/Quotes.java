/*
 * No constructor or setter fills the text or author, so Gson builds these objects from JSON; only
 * favorite can change afterwards.
 */
package com.lanvalor.creativenameonphoto.classes;

public class Quotes {
    String quotes;
    String author;
    int favorite;

    public String getQuotes() {
        return quotes;
    }

    public String getAuthor() {
        return author;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
