package com.lanvalor.creativenameonphoto;

/**
 * App-wide values shared by the screens: the share text, the app's store link, the quote font and
 * the picture shown in the preview.
 */
public class Helper {
    public static final String package_name = "com.lanvalor.creativenameonphoto";
    public static final String store_link = "https://play.google.com/store/apps/details?id=" + package_name;
    public static final String share_string = "Made with Creative Name On Photo:";
    public static final String FontStylish = "fonts/DejaVuSerif.ttf";
    public static int FullViewPosition = 0;
}
