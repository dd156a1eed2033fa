/*
 * Backs a grid of wallpaper thumbnails from parallel lists shared with the caller, where index i
 * in each list describes the same wallpaper. Each cell loads a thumbnail whose URL is built from
 * the host code, and its heart icon toggles the liked state in PreferenceStore, uploading the id
 * when it becomes liked. After each heart tap, while the rating status is not "Rated", a stored
 * likes counter grows until it reaches 2, and from then on each tap opens the rating dialog.
 */
package app.favorites;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selratra.hdwallpapers.R;

import java.util.ArrayList;

public class WallpaperAdapter2 extends BaseAdapter {

    public Context context;
    /**
     * Held by reference, so entries the caller adds or clears show up here; getCount uses thumbs,
     * so the other three lists must be at least as long.
     */
    public ArrayList<String> hosts, categories, thumbs, ids;
    /**
     * liked is one flag for the whole adapter, not one per cell; the click handler sets it from
     * the store and resets it after an unlike. favorites is the liked-id text read once at
     * construction.
     */
    public String favorites = ""; public Boolean liked=false;
    public PreferenceStore store;
    /**
     * One field reused by every getView call, overwritten for each cell before Glide loads it.
     */
    public String imageUrl;
    public FavoriteUploader uploader;

    /**
     * The dimensions argument is accepted but not stored; the four stored lists are the caller's
     * own objects.
     */
    public WallpaperAdapter2(Context context, ArrayList categories, ArrayList hosts, ArrayList thumbs, ArrayList dimensions, ArrayList ids) {
        this.context = context;
        this.categories = categories;
        this.hosts = hosts;
        this.thumbs = thumbs;
        this.ids = ids;
        store = new PreferenceStore(context);
        uploader = new FavoriteUploader();
        favorites = store.getLikedIds();
    }

    @Override public int getCount() { return thumbs.size(); }
    @Override public Object getItem(int i) { return thumbs.get(i); }
    /**
     * The position itself serves as the id, so ids are not stable across data changes.
     */
    @Override public long getItemId(int i) { return i;}
    @Override public View getView(final int position, View convertView, ViewGroup container) {
        // Inflates only when no recycled view is offered; recycled views keep their old listener
        // until it is replaced below.
        if(convertView == null) convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.row_grid_ext,container,false);
        final ImageView image = convertView.findViewById(R.id.item_image);
        image.setAdjustViewBounds(true);
        image.setPadding(0, 0, 0, 0);

        final ImageView likeIcon = convertView.findViewById(R.id.like_icon);
        likeIcon.setAdjustViewBounds(true);
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liked state comes from the store as it is now, matching whole ids.
                if(store.isLiked(ids.get(position))) { liked = true;}
                // A not-yet-liked id is added to the store and uploaded and its heart turns red; a
                // liked id is removed, its heart turns yellow and the flag goes back to false for
                // the next tap.
                if(!liked){
                    store.addLiked(ids.get(position)); uploader.uploadFavorite(ids.get(position), context); likeIcon.setImageResource(R.drawable.heart_red);
                }
                else {store.removeLiked(ids.get(position)); likeIcon.setImageResource(R.drawable.heart_yellow); liked=false; }

                // Counter trace from 0: the first tap stores 1, the second stores 2, the third
                // finds 2 and shows the dialog; the likes counter and the rating status are both
                // kept in the store.
                if(!store.getRatingStatus().equals("Rated")) {
                    if (store.getLikes() >= 2) showRateDialog();
                    else store.incrementLikes();
                }

            }
        });


        // Set on every bind from the store, so a recycled view never shows the previous cell's
        // heart.
        likeIcon.setImageResource(store.isLiked(ids.get(position)) ? R.drawable.heart_red : R.drawable.heart_yellow);


        // For this host the category's spaces become underscores and appear twice in the path,
        // e.g. category "Nature Art" with thumb "12" gives
        // .../Nature_Art/Thumbs/Nature_Art_Thumb_12.jpg; the other two codes append the thumb to a
        // fixed prefix with ".jpg" or "_o_d.jpg".
        if(hosts.get(position).equals("DO")) {
            String category = categories.get(position);
            category = category.replace(" ","_");
            imageUrl = "https://images.example/10K_HD_Wall/" + category + "/Thumbs/" + category+"_Thumb_" + thumbs.get(position) + ".jpg";
        }
        else if(hosts.get(position).equals("IG")) imageUrl = "https://i.imgur.com/" + thumbs.get(position) + ".jpg";
        else if(hosts.get(position).equals("FL")) imageUrl = "https://live.staticflickr.com/65535/" + thumbs.get(position) + "_o_d.jpg";

        // The placeholder shows until the load finishes; centerCrop fills the cell and trims the
        // overflow.
        Glide.with(context).load(imageUrl).placeholder(R.drawable.holder).centerCrop().into(image);
        return convertView;
    }

    /**
     * "Next Time" sets the counter to 0, so two more taps count up again and the third shows the
     * dialog. "Sure" marks the status "Rated" before opening the store listing, so prompting stops
     * even if no app can open the link, in which case a toast appears instead.
     */
    public void showRateDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Rate This App");
        alert.setMessage("If you enjoy the app, please take a moment to rate us.");
        alert.setNegativeButton("Next Time", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { dialog.dismiss(); store.setLikes(0); } });
        alert.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                store.setRatingStatus("Rated");
                try { context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.wallpapers"))); }
                catch (ActivityNotFoundException anfe) { Toast.makeText(context, "No app found to open the link", Toast.LENGTH_SHORT).show(); }
                dialog.dismiss();
            }
        });
        alert.create().show();
    }



}
