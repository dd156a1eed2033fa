/*
 * Adapts two parallel lists, category image URLs and titles, to grid cells, and loads each image
 * asynchronously with Glide into a recycled layout.
 */
package app.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selratra.hdwallpapers.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    public Context context;
    public double aspectRatio = 4.0 / 3.0;
    public ArrayList<String> imageUrls;
    public ArrayList<String> titles;
    public double columnWidth;

    /**
     * Keeps the caller's lists by reference, so the owning fragment can refill them and then
     * notify the adapter.
     */
    public CategoryAdapter(Context context, int screenWidth,
                             ArrayList<String> imageUrls,
                             ArrayList<String> titles) {
        this.imageUrls = imageUrls;
        this.titles = titles;
        this.context = context;
        columnWidth= (screenWidth /2);
        columnWidth = (int) (columnWidth / aspectRatio);
    }

    public int getCount() {
        // The count comes from imageUrls alone, so titles must be at least as long, or getView
        // throws IndexOutOfBoundsException.
        return imageUrls.size();
    }

    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered; attachToRoot is false because the
            // GridView adds the cell itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_grid_item, parent, false);
        }

        ImageView imageView = convertView.findViewById(R.id.item_image);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(0, 0, 0, 0);
        TextView textView = convertView.findViewById(R.id.category_name);
        textView.setText(titles.get(position));
        String url = imageUrls.get(position);
        // Glide shows the placeholder until the download finishes, then crops the image to fill
        // the view.
        Glide.with(context).load(url).placeholder(R.drawable.progress_animation_categories).centerCrop().into(imageView);

        return convertView;
    }
}
