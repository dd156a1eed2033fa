/*
 * Binds a list of wallpaper thumbnails from one folder into grid cells, each showing the image and
 * a like icon. The constructor keeps the given lists as they are, and getView reads the host, key
 * and id at the same position from them, so those lists must stay equal in length and in order.
 * The thumbnail URL is built per row from the host code and then loaded with Glide.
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

public class SimpleWallpaperAdapter extends BaseAdapter {

    public String imageUrl, folderName, likedIds = "";
    public Context context;
    public PreferenceStore prefs;
    public ArrayList<String> hosts, ids, imageKeys;

    /**
     * The lists are held by reference, so later changes the caller makes to them show up on the
     * next getView; prefs is created here to answer the like state per row.
     */
    public SimpleWallpaperAdapter(Context context, String folderName, ArrayList host, ArrayList imageKey, ArrayList thumb, ArrayList id) {
        this.folderName = folderName;
        this.imageKeys = imageKey;
        this.ids = id;
        this.hosts = host;
        this.context = context;
        prefs = new PreferenceStore(this.context);

        likedIds = prefs.getLikedIds();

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
        // Only a whole liked id marks the item as liked.
        likeIcon.setImageResource(prefs.isLiked(ids.get(position))?R.drawable.liked:R.drawable.like);

        // For a host code other than the three below, imageUrl keeps the value set by the previous
        // getView call.
        if (hosts.get(position).equals("DO")) {

            // Rewrites the folderName field itself, spaces to underscores, e.g. "Dark Art" becomes
            // "Dark_Art"; repeating this on later rows changes nothing more.
            folderName = folderName.replace(" ", "_");
            imageUrl = "https://wallpaper-storage.example/10K_HD_Wall/" + folderName + "/Thumbs/" + folderName + "_Thumb_" + imageKeys.get(position) + ".jpg";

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
