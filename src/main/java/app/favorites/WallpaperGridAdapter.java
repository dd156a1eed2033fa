/*
 * Binds a list of wallpapers from mixed categories into grid cells with a thumbnail and a tappable
 * like icon. The caller's lists are kept by reference and read by position in getView, so
 * categories, hosts, imageKeys and ids must stay parallel. A tap on the icon toggles the id in
 * PreferenceStore, sends new likes through FavoriteUploader, and feeds a tap counter that opens
 * showRateDialog until the store holds the "Rated" status.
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

public class WallpaperGridAdapter extends BaseAdapter {

    public String imageUrl, likedIds = "";
    public Context context;
    public FavoriteUploader likeTracker;
    public PreferenceStore prefs;
    /**
     * Shared by every row; each click sets it from the stored state and leaves it false again, so
     * it carries nothing from one click to the next.
     */
    public Boolean liked = false;
    public ArrayList<String> hosts, ids, categories, imageKeys;

    public WallpaperGridAdapter(Context context, ArrayList category, ArrayList host, ArrayList imageKey, ArrayList thumb, ArrayList id) {
        this.categories = category;
        this.imageKeys = imageKey;
        this.ids = id;
        this.hosts = host;
        this.context = context;
        prefs = new PreferenceStore(this.context);
        likeTracker = new FavoriteUploader();

        likedIds = prefs.getLikedIds();

    }

    /**
     * Choosing "Next Time" resets the tap counter to 0, so the dialog comes back after three more
     * taps. "Sure" stores "Rated" before opening the store page, so the dialog stays off even when
     * no app can open the link and only a toast appears.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Rate This App");
        builder.setMessage("If you enjoy the app, please take a moment to rate us.");
        builder.setNegativeButton("Next Time", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                prefs.setLikes(0);
            }
        });

        builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.setRatingStatus("Rated");
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selratra.hdwallpapers")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to open the link", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public int getCount() {
        return imageKeys.size();
    }

    @Override
    public Object getItem(int i) {
        return imageKeys.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {

            convertView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_grid_ext, viewGroup, false);
        }

        final ImageView imageView = convertView.findViewById(R.id.item_image);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(0, 0, 0, 0);

        final ImageView likeIcon = convertView.findViewById(R.id.like_icon);
        likeIcon.setAdjustViewBounds(true);
        // The listener is set again on every bind because a recycled view comes back with the
        // listener of an older position; this one captures the current position and icon.
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toggle direction comes from the liked ids stored now.
                if (prefs.isLiked(ids.get(position))){
                    liked = true;
                }

                // Liking stores the id, uploads it and shows the filled icon; unliking only
                // removes the id locally, with no upload.
                if (!liked) {
                    prefs.addLiked(ids.get(position));
                    likeTracker.uploadFavorite(ids.get(position), context);
                    likeIcon.setImageResource(R.drawable.liked);
                } else {
                    prefs.removeLiked(ids.get(position));
                    likeIcon.setImageResource(R.drawable.like);
                    liked = false;
                }

                // Every tap, like or unlike, counts: with the counter at 0 and then 1 it is
                // incremented to 1 and 2, and the third tap opens the dialog without incrementing.
                if(!prefs.getRatingStatus().equals("Rated")) {
                    if (prefs.getLikes() >= 2) {
                        showRateDialog();
                    } else {
                        prefs.incrementLikes();
                    }
                }
            }
        });

        likeIcon.setImageResource(prefs.isLiked(ids.get(position))?R.drawable.liked:R.drawable.like);

        if (hosts.get(position).equals("DO")) {
            // A local copy is underscored so the categories list itself stays unchanged; e.g.
            // category "Dark Art" with key "12" gives the folder Dark_Art and the file name
            // Dark_Art_Thumb_12.jpg.
            String category = categories.get(position);
            category = category.replace(" ", "_");
            imageUrl = "https://wallpaper-storage.example/10K_HD_Wall/" + category + "/Thumbs/" + category + "_Thumb_" + imageKeys.get(position) + ".jpg";
        } else if (hosts.get(position).equals("IG")) {
            imageUrl = "https://i.imgur.com/" + imageKeys.get(position) + ".jpg";
        } else if (hosts.get(position).equals("FL")) {
            imageUrl = "https://live.staticflickr.com/65535/" + imageKeys.get(position) +"_o_d.jpg";
        }

        // Thumb URL
        Glide.with(context).load(imageUrl)
                .placeholder(R.drawable.image_backdrop).into(imageView);
        return convertView;
    }


}
