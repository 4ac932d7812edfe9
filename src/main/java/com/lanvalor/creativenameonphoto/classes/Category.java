package com.lanvalor.creativenameonphoto.classes;

import java.util.ArrayList;

/**
 * A category or an author with its quotes.
 */
public class Category {
    String name;
    ArrayList<Quotes> alQuotes;

    public String getName() {
        return name;
    }

    public ArrayList<Quotes> getAlQuotes() {
        return alQuotes;
    }
}
