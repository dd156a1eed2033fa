/*
 * Wraps one private SharedPreferences file holding the liked image ids as a comma-separated
 * string, a like counter, a wallpaper view counter and a rating status. Each getter reads the
 * stored value into its field and returns it. Each setter writes with commit, so the value is on
 * disk when the call returns. The liked-list methods read the stored string first whenever one
 * exists, so instances created for different screens stay in step.
 */
package app.favorites;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Random;

public class PreferenceStore {
    public Context context;
    public SharedPreferences sharedPreferences;
    private Random r = new Random();
    public String prefsName = "HDWallPiddo";
    public String likedIds;
    public int likes = 0;
    public int notRatedCount = 0;
    public int bigWallViews = 0;
    public int sessionFlag;
    public int viewedActivities;
    public String ratingStatus = "";

    public PreferenceStore(Context aContext) {
        context = aContext;
        sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        likedIds = "";
    }

    /**
     * Returns the stored list, or the field's current value when nothing is stored yet, which is
     * "" for a new instance.
     */
    public String getLikedIds() {
        if (sharedPreferences.contains("Liked_IDs")) {
            likedIds = sharedPreferences.getString("Liked_IDs", "");
        }

        return likedIds;
    }

    public void setLikes(int aLikes) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("Likes", aLikes);
        edit.commit();
    }

    /**
     * Matches whole ids only, so "1" is not liked when only "12" is stored.
     */
    public boolean isLiked(String imageId) {
        if (sharedPreferences.contains("Liked_IDs")) {
            likedIds = sharedPreferences.getString("Liked_IDs", "");

            if (Arrays.asList(likedIds.split(",")).contains(imageId)) {
                return true;
            }
        }

        return false;
    }

    public int getLikes() {
        if (sharedPreferences.contains("Likes")) {
            likes = sharedPreferences.getInt("Likes", 0);
        }
        else {
            likes = 0;
        }
        return likes;
    }

    public void setBigWallViews(int aBigWallViews) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("Big_Wall_Views", aBigWallViews);
        edit.commit();
    }

    /**
     * Only the whole id is removed: "7" from "12,7,30" gives "12,30", and "1" leaves "12" as it
     * is. No comma is left at either end.
     */
    public void removeLiked(String imageId) {
        if (sharedPreferences.contains("Liked_IDs")) {
            likedIds = sharedPreferences.getString("Liked_IDs", "");
        }

        if (likedIds != null) {
            if (likedIds.contains(imageId)) {
                // Wrapping the list in commas lets the first and last ids match like inner ones.
                // Removing "12" from "12,30" turns ",12,30," into ",30,", and the next line
                // collapses comma runs and trims the ends to give "30".
                likedIds = ("," + likedIds + ",").replace("," + imageId + ",", ",");
                likedIds = likedIds.replaceAll(",{2,}", ",").replaceAll("^,|,$", "");
            }
        }

        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("Liked_IDs", likedIds);
        edit.commit();
    }

    public int getBigWallViews() {
        if (sharedPreferences.contains("Big_Wall_Views")) {
            bigWallViews = sharedPreferences.getInt("Big_Wall_Views", 0);
        }
        else {
            bigWallViews = 0;
        }
        return bigWallViews;
    }

    /**
     * Appends the id only when isLiked finds it absent, so this method never stores an id twice.
     * The first id is stored with no leading comma.
     */
    public void addLiked(String imageId) {
        if (sharedPreferences.contains("Liked_IDs")) {
            likedIds = sharedPreferences.getString("Liked_IDs", "");
        }

        if (!isLiked(imageId)) {
            if (!likedIds.equals("")) {
                likedIds = new StringBuilder()
                        .append(likedIds)
                        .append(",")
                        .append(imageId)
                        .toString();
            }
            else {
                likedIds = imageId;
            }
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("Liked_IDs", likedIds);
            edit.commit();
        }
    }

    /**
     * When no status is stored, "No" is written and returned, so later calls find the key.
     */
    public String getRatingStatus() {
        if (sharedPreferences.contains("Rating_Status")) {
            ratingStatus = sharedPreferences.getString("Rating_Status", "No");
        }
        else {
            setRatingStatus("No");
        }
        return ratingStatus;
    }

    public void setRatingStatus(String string) {
        SharedPreferences.Editor edit;
        ratingStatus = string;
        edit = sharedPreferences.edit();
        edit.putString("Rating_Status", ratingStatus);
        edit.commit();
    }

    /**
     * Reads the counter, adds one and commits, so a missing counter becomes 1.
     */
    public void incrementLikes() {
        setLikes(getLikes() + 1);
    }

}
