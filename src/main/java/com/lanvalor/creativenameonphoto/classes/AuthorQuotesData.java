package com.lanvalor.creativenameonphoto.classes;

import java.util.ArrayList;

/**
 * The quotes an author page hands on through a sticky event.
 */
public class AuthorQuotesData {
    ArrayList<Quotes> alQuotes;

    public ArrayList<Quotes> getAlQuotes() {
        return alQuotes;
    }

    public void setAlQuotes(ArrayList<Quotes> alQuotes) {
        this.alQuotes = alQuotes;
    }
}
