/*
 * Supplies grid cells for favorite wallpapers. Each cell shows a thumbnail fetched with Glide and
 * a heart icon that marks whether the image id is in the liked list kept by PreferenceStore.
 * getView picks the thumbnail address from the entry's source code. The liked list is read on
 * every bind and every tap, so the heart follows stored state rather than a copy. Tapping the
 * heart toggles the id in that list, and a new like is also sent to the server through
 * FavoriteUploader.
 */
package app.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selratra.hdwallpapers.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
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
     * The lists are kept by reference, so changes the caller makes to them show on the next bind.
     */
    public ImageGridAdapter(Context aContext, ArrayList<String> aFolderNames,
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
        // A recycled cell is reused as it is, and only a missing one is inflated.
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
                // The stored list decides the toggle on each tap, so a cell rebound to another
                // position acts on that position's id.
                if (preferences.isLiked(imageIds.get(position))) {
                    liked = true;
                }
                else {
                    liked = false;
                }

                if (!liked) {
                    preferences.addLiked(imageIds.get(position));
                    // Only a like is sent to the server; an unlike changes the stored list alone.
                    uploader.uploadFavorite(imageIds.get(position), context);
                    likeView.setImageResource(R.drawable.ic_heart_red);
                }
                else {
                    preferences.removeLiked(imageIds.get(position));
                    likeView.setImageResource(R.drawable.ic_heart_outlined);
                    liked = false;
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

        // DO builds a path from the category with spaces turned into underscores: category "Sea
        // View" and name "42" end in Sea_View/Thumbs/Sea_View_Thumb_42.jpg. IG and FL append the
        // name to a fixed prefix, each with its own suffix.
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

        // The grey placeholder shows until Glide finishes loading the chosen address.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.wallpaper_grey)
                .into(imageView);


        return convertView;
    }

}
