/*
 * Holds mutable static settings that screens read and tests overwrite: apiUrl is the base for
 * AdHelper.buildUrl, and the theme and grid flags choose the layout.
 */
package app.tv.core.common;

import java.util.ArrayList;

import app.tv.core.item.Category;

public class Config {

    public static String apiUrl = "http://localhost:8080/api";
    public static boolean isDarkTheme = false;
    public static boolean isPortraitGrid = false;
    public static boolean isLandscapeGrid = false;
    public static int portraitSpan = 3;
    public static int landscapeSpan = 4;
    public static int gridStyle = 1;
    /**
     * MainActivity replaces this with the loaded list, which is empty if the load failed.
     */
    public static ArrayList<Category> categories = new ArrayList<>();
    public static String companyName = "Live TV";
    public static String email = "contact@example.com";
    public static String website = "https://example.com";
    public static String contact = "+1 555 0100";
}
