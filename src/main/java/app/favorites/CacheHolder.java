package app.favorites;

/**
 * The last response text of each tab, so that a re-created tab view parses it again instead of
 * fetching. "" means nothing is cached yet.
 */
public class CacheHolder {
    public static String cachedCategories = "";
    public static String latestCache = "";
    public static String popularCache = "";
    public static String cachedWallpapers = "";
    public static String editorsChoiceJson = "";
    public static String cachedResponse = "";
    public static String cachedFavorites = "";
}
