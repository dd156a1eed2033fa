/*
 * Binds wallpapers to grid cells. Each cell gets a thumbnail URL built from its source type,
 * folder and file name, and a like icon that toggles the liked state held by PreferenceStore.
 * Liking also sends the id through FavoriteUploader. Every toggle counts toward a rating prompt,
 * which showRateDialog opens once the stored like count reaches 2 and the app is not yet marked
 * Rated. All lists are read by the same position, so they must line up with fileNames, which sets
 * the count.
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

public class WallpaperAdapter extends BaseAdapter {
    public Context context;
    /**
     * folderNames, sourceTypes, fileNames and itemIds are held by reference and indexed by the
     * same position.
     */
    public ArrayList<String> folderNames;
    public ArrayList<String> sourceTypes;
    public ArrayList<String> fileNames;
    public ArrayList<String> itemIds;
    public PreferenceStore preferences;
    public FavoriteUploader uploader;
    public String likedIds = "";
    public Boolean isLiked = false;
    public String currentUrl;

    public WallpaperAdapter(Context context,
                             ArrayList<String> folderNames,
                             ArrayList<String> sourceTypes,
                             ArrayList<String> fileNames,
                             ArrayList<String> pageLinks,
                             ArrayList<String> ids) {
        this.folderNames = folderNames;
        this.fileNames = fileNames;
        this.itemIds = ids;
        this.sourceTypes = sourceTypes;
        this.context = context;
        preferences = new PreferenceStore(this.context);
        uploader = new FavoriteUploader();
        // Liked ids are read once here; getView asks preferences directly for each item's state.
        likedIds = preferences.getLikedIds();
    }

    /**
     * context must be an Activity for the dialog to show, because a dialog needs a window token;
     * PopularFragment passes its activity.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate This App");
        builder.setMessage("If you enjoy the app, please take a moment to rate us.");

        builder.setNegativeButton("Next Time", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Resetting the counter to 0 means the prompt returns only after three more
                // counted toggles.
                preferences.setLikes(0);
            }
        });

        builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Marking Rated first stops all future prompts, even if no store app can open the
                // link.
                preferences.setRatingStatus("Rated");
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to open the link", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        AlertDialog rateDialog = builder.create();
        rateDialog.show();
    }
    public int getCount() {
        // fileNames sets the count; the other lists must be at least this long.
        return fileNames.size();
    }

    public Object getItem(int position) {
        return fileNames.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_ext, parent, false);
        }

        ImageView imageView = convertView.findViewById(R.id.item_image);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(0, 0, 0, 0);

        final ImageView likeIcon = convertView.findViewById(R.id.like_icon);
        likeIcon.setAdjustViewBounds(true);

        // A new listener is set on every bind, so a recycled cell always acts on its current
        // position.
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.isLiked(itemIds.get(position))) {
                    isLiked = true;
                }
                // If the item is not liked, the id is stored and uploaded and the filled icon is
                // shown; if it is liked, the id is removed and the outline icon is shown.
                if (!isLiked) {
                    preferences.addLiked(itemIds.get(position));
                    uploader.uploadFavorite(itemIds.get(position), context);
                    likeIcon.setImageResource(R.drawable.liked);

                } else {
                    preferences.removeLiked(itemIds.get(position));
                    likeIcon.setImageResource(R.drawable.like);
                    isLiked = false;
                }
                // Ask for a rating once the user has liked enough wallpapers
                if (!preferences.getRatingStatus().equals("Rated")) {
                    // Likes and unlikes both count: from 0, the first two toggles raise the count
                    // to 1 and 2, and the third opens the dialog.
                    if (preferences.getLikes() >= 2) {
                        showRateDialog();
                    } else {
                       preferences.incrementLikes();
                    }
                }
            }
        });

        // Sets the initial icon from stored state, since a recycled cell may still show another
        // item's icon.
        if (preferences.isLiked(itemIds.get(position))) {
            likeIcon.setImageResource(R.drawable.liked);
        } else {
            likeIcon.setImageResource(R.drawable.like);
        }

        // Build the thumbnail URL depending on where the image is hosted
        if (sourceTypes.get(position).equals("DO")) {
            String folderName = folderNames.get(position);
            // Spaces become underscores, and the folder name appears twice; folder Dark Sky with
            // file 42 gives the path Dark_Sky/Thumbs/Dark_Sky_Thumb_42.jpg under the base.
            folderName = folderName.replace(" ", "_");
            currentUrl = new StringBuilder().append("https://cdn.example/10K_HD_Wall/")
                            .append(folderName).append("/Thumbs/")
                            .append(folderName).append("_Thumb_")
                            .append(fileNames.get(position)).append(".jpg").toString();
        } else if (sourceTypes.get(position).equals("IG")) {
            // IG and FL build the URL from the file name plus a fixed suffix alone, ignoring the
            // folder.
            StringBuilder stringBuilder = new StringBuilder("https://i.imgur.com/");
            stringBuilder.append(fileNames.get(position));
            stringBuilder.append(".jpg");
            currentUrl = stringBuilder.toString();
        } else if (sourceTypes.get(position).equals("FL")) {
            StringBuilder stringBuilder = new StringBuilder("https://live.staticflickr.com/" +
                    "65535/");
            stringBuilder.append(fileNames.get(position));
            stringBuilder.append("_o_d.jpg");
            currentUrl = stringBuilder.toString();
        }
        // The placeholder drawable is shown while loading
        Glide.with(context).load(currentUrl).placeholder(R.drawable.wallpaper_grey).centerCrop().into(imageView);

        return convertView;
    }
}
