/*
 * Supplies the same thumbnail and heart cells as ImageGridAdapter, with a prompt to rate the app
 * added to the heart tap. Each tap toggles the id in the liked list kept by PreferenceStore and
 * sends new likes through FavoriteUploader. Until the stored rating status is "Rated", each tap
 * also counts in the stored like counter, and the rating dialog appears once that counter has
 * reached 2. The dialog either resets the counter or records the rating and opens the app's store
 * page.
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

public class RatingGridAdapter extends BaseAdapter {
    public ArrayList<String> folderNames;
    public ArrayList<String> imageNames;
    public ArrayList<String> imageIds;
    public Context context;
    public String imageUrl;
    public ArrayList<String> sourceTypes;
    public PreferenceStore preferences;
    public String likedIds = "";
    public Boolean liked = false;
    public FavoriteUploader uploader;

    /**
     * Keeps the caller's lists by reference and opens its own PreferenceStore. Its liked list and
     * counters live in the same preferences file as every other instance's.
     */
    public RatingGridAdapter(Context aContext, ArrayList<String> aFolderNames,
                             ArrayList<String> aSourceTypes, ArrayList<String> aImageNames,
                             ArrayList<String> aDimensions, ArrayList<String> aImageIds) {
        folderNames = aFolderNames;
        imageNames = aImageNames;
        imageIds = aImageIds;
        sourceTypes = aSourceTypes;
        context = aContext;
        preferences = new PreferenceStore(context);
        uploader = new FavoriteUploader();
        likedIds = preferences.getLikedIds();
    }

    /**
     * "Next Time" sets the counter back to 0, so the dialog returns on the third tap after that.
     * "Sure" stores "Rated", which ends both counting and prompting in the tap handler.
     */
    public void showRatingDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate This App");
        builder.setMessage("If you enjoy the app, please take a moment to rate us.");
        builder.setNegativeButton("Next Time", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                preferences.setLikes(0);
            }
        });
        builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                String ratingStatus = "Rated";
                preferences.setRatingStatus(ratingStatus);

                // If no installed app can open the store link, a short toast is shown, and the
                // dialog is still dismissed.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.hdwallpapers")));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "No app found to open the link", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public int getCount() {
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
        // Cells use the same row layout as ImageGridAdapter, and a recycled one is reused as it
        // is.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_grid_ext, parent, false);
        }

        ImageView imageView = convertView.findViewById(R.id.item_image);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(0, 0, 0, 0);

        ImageView likeView = convertView.findViewById(R.id.like_icon);
        likeView.setAdjustViewBounds(true);


        likeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // liked is false when each tap starts, because the branch that removes an id sets
                // it back. So the stored list alone picks the action.
                if (preferences.isLiked(imageIds.get(position))) {
                    liked = true;
                }

                if (!liked) {
                    preferences.addLiked(imageIds.get(position));
                    // Only a like is uploaded; removing an id touches the stored list alone.
                    uploader.uploadFavorite(imageIds.get(position), context);
                    likeView.setImageResource(R.drawable.ic_heart_red);
                }
                else {
                    preferences.removeLiked(imageIds.get(position));
                    likeView.setImageResource(R.drawable.ic_heart_outlined);
                    liked = false;
                }

                // The counter counts taps, likes and unlikes alike. From 0, the first two taps
                // raise it to 1 and then 2, and the third finds 2 and shows the dialog instead of
                // counting.
                if (!preferences.getRatingStatus().equals("Rated")) {
                    if (preferences.getLikes() >= 2) {
                        showRatingDialog();

                    }
                    else {
                        preferences.incrementLikes();
                    }
                }

            }
        });

        // The heart reflects the liked ids stored now, so a rebound cell shows its latest state.
        if (preferences.isLiked(imageIds.get(position))) {
            likeView.setImageResource(R.drawable.ic_heart_red);
        }
        else {
            likeView.setImageResource(R.drawable.ic_heart_outlined);
        }

        // Picks the thumbnail address by source code, as in ImageGridAdapter. For FL, a name "abc"
        // yields a file ending in abc_o_d.jpg.
        if (sourceTypes.get(position).equals("DO")) {
            String cleanedFolderName = folderNames.get(position);
            cleanedFolderName = cleanedFolderName.replace(" ", "_");
            imageUrl = new StringBuilder("https://cdn.example/10K_HD_Wall/")
                    .append(cleanedFolderName)
                    .append("/Thumbs/")
                    .append(cleanedFolderName)
                    .append("_Thumb_")
                    .append(imageNames.get(position))
                    .append(".jpg")
                    .toString();
        }
        else if (sourceTypes.get(position).equals("IG")) {
            imageUrl = new StringBuilder("https://i.imgur.com/")
                    .append(imageNames.get(position))
                    .append(".jpg")
                    .toString();
        }
        else if (sourceTypes.get(position).equals("FL")) {
            imageUrl = new StringBuilder("https://live.staticflickr.com/65535/")
                    .append(imageNames.get(position))
                    .append("_o_d.jpg")
                    .toString();
        }

        // Glide loads the chosen address into the cell, showing the grey placeholder until it
        // arrives.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.wallpaper_grey)
                .into(imageView);


        return convertView;

    }

}
