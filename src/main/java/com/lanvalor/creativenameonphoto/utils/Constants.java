package com.lanvalor.creativenameonphoto.utils;

public class Constants {
    public static final String PREF_FAVORITE_QUOTES = "favorite_quotes";
    /** Saved pictures, under the public Pictures folder. */
    public static final String directory_savequotesimage = "/CreativeNameOnPhoto";
    /** Saved designs, one folder each, under external storage. */
    public static final String directory_saved_quotes = "/CreativeNameOnPhoto/Designs";
}
