/*
 * Adapter for a grid in which each cell shows a thumbnail loaded with Glide and a heart icon whose
 * state comes from PreferenceStore. It keeps the caller's own list objects, so changes the caller
 * makes to those lists show on the next redraw. Tapping the heart toggles the stored like for that
 * position's key and uploads newly added likes through FavoriteUploader. The same taps feed a
 * counter that brings up a rating dialog until the user accepts it.
 */
package app.favorites;

import android.app.AlertDialog;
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

public class LikeGridAdapter extends BaseAdapter {

    /**
     * names holds the list passed as categories and is used to build thumbnail paths; favoriteKeys
     * are the keys stored as likes.
     */
    public ArrayList<String> names;
    public ArrayList<String> imageNames;
    public ArrayList<String> favoriteKeys;
    public ArrayList<String> hosts;

    public Context context;

    public String likedList="";

    public String imageUrl;

    /**
     * Set to true only inside the click handler when the store already holds the tapped key; every
     * path through that handler leaves it false again.
     */
    public Boolean liked=false;

    public PreferenceStore ratingPrefs;

    public FavoriteUploader uploader;

    public LikeGridAdapter(Context context,
                     ArrayList<String> categories,
                     ArrayList<String> hosts,
                     ArrayList<String> imageNames,
                     ArrayList<String> dimensions,
                     ArrayList<String> favoriteKeys

    ) {

        this.names = categories;
        this.imageNames = imageNames;
        this.favoriteKeys = favoriteKeys;
        this.hosts = hosts;
        this.context = context;

        ratingPrefs = new PreferenceStore(this.context);

        uploader = new FavoriteUploader();

        // Liked ids are read once when the adapter is built.
        likedList = ratingPrefs.getLikedIds();


    }

    @Override
    public int getCount() {
        // The row count comes from imageNames; names, hosts and favoriteKeys are read at the same
        // position, so they must be at least as long.
        return imageNames.size();
    }

    @Override
    public Object getItem(int position) {
        return imageNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; row_grid_ext is inflated only when the grid supplies no
        // view.
        if (convertView == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            convertView = layoutInflater.inflate(R.layout.row_grid_ext, parent, false);
        }



        ImageView imageView = convertView.findViewById(R.id.item_image);

        imageView.setAdjustViewBounds(true);
        imageView.setPadding(0,0,0,0);

        final ImageView likeIcon = convertView.findViewById(R.id.like_icon);




        likeIcon.setAdjustViewBounds(true);

        // The listener is set again on every bind, so a recycled row acts on its current position
        // instead of the one it was first built for.
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The store matches whole ids as they are stored now.
                if (ratingPrefs.isLiked(favoriteKeys.get(position))) {

                    liked = true;
                }


                // Not yet liked: store the key, upload it and fill the heart. Already liked:
                // remove the key and show the empty heart; removals are not uploaded.
                if (!liked) {


                    ratingPrefs.addLiked(favoriteKeys.get(position));

                    uploader.uploadFavorite(favoriteKeys.get(position), context);

                    likeIcon.setImageResource(R.drawable.ic_favorited);

                } else {

                    ratingPrefs.removeLiked(favoriteKeys.get(position));

                    likeIcon.setImageResource(R.drawable.ic_favorite);

                    liked = false;

                }

                // Until the status is "Rated", each tap while getLikes() is below 2 adds one; once
                // it reaches 2, every tap opens the dialog, which either resets the count to 0 or
                // sets "Rated".
                if (!ratingPrefs.getRatingStatus().equals("Rated")) {

                    if (ratingPrefs.getLikes() >= 2) {


                        showRateDialog();

                    } else {

                        ratingPrefs.incrementLikes();
                    }


                }
            }
        });


        // The icon is refreshed from the store on every bind, so a recycled row never keeps the
        // heart of its previous item.
        if (ratingPrefs.isLiked(favoriteKeys.get(position))) {

            likeIcon.setImageResource(R.drawable.ic_favorited);

        } else {

            likeIcon.setImageResource(R.drawable.ic_favorite);
        }



        // Host code "DO" builds a path from the category with spaces turned into underscores, used
        // as the folder and as the prefix before "_Thumb_" and the name. "IG" and "FL" put the
        // name into a fixed base with a ".jpg" or "_o_d.jpg" suffix.
        if (hosts.get(position).equals("DO")) {

            String catNameSpaces = names.get(position);

            catNameSpaces = catNameSpaces.replace(" ", "_");


            imageUrl = "https://cdn.example/10K_HD_Wall/" + catNameSpaces + "/Thumbs/" + catNameSpaces + "_Thumb_"
                    + imageNames.get(position) + ".jpg";


        } else if (hosts.get(position).equals("IG")) {

            imageUrl = "https://i.imgur.com/" + imageNames.get(position) + ".jpg";


        } else if (hosts.get(position).equals("FL")) {

            imageUrl = "https://live.staticflickr.com/65535/" + imageNames.get(position) + "_o_d.jpg";

        }


        // The placeholder drawable shows while Glide loads the image or when the load does not
        // complete.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_image_default)
                .into(imageView);

        return convertView;
    }

    /**
     * Builds and shows a two-button dialog on the adapter's context, which must be able to host
     * dialogs.
     */
    public void showRateDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate This App");
        builder.setMessage("If you enjoy the app, please take a moment to rate us.");
        builder.setNegativeButton("Next Time", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();

                ratingPrefs.setLikes(0);

            }
        });

        builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The status is saved before the launch, so the prompt stops even when no app can
                // open the link.
                ratingPrefs.setRatingStatus("Rated");

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.wallpapers")));

                } catch (android.content.ActivityNotFoundException anfe) {
                    // When no activity handles the view intent, a short toast takes its place and
                    // the dialog still closes.
                    Toast.makeText(context, "No app found to open the link", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }


        });

        builder.create().show();

    }
}
