package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for Glide's RequestBuilder. The image is fetched and decoded off the main thread by
 * Volley's ImageRequest, scaled down to the size asked for, and handed on the main thread to an
 * ImageView or a target.
 */
public class RequestBuilder {
    private static RequestQueue queue;
    private static Context queueContext;

    public final Context context;
    public String url;
    public int placeholder;
    public int width;
    public int height;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    /** One queue for all image loads of the running application. */
    private static synchronized RequestQueue queue(Context context) {
        Context application = context.getApplicationContext();
        if (queue == null || queueContext != application) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(application);
            queueContext = application;
        }
        return queue;
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    /** The drawable shown until the image arrives. */
    public RequestBuilder placeholder(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }

    /** The largest size to decode to. */
    public RequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Crops the image to fill its view; the stand-in leaves that to the ImageView's scale type. */
    public RequestBuilder centerCrop() {
        return this;
    }

    /** Shows the placeholder, then the image; a newer load into the same view replaces this one. */
    public void into(final ImageView imageView) {
        if (imageView.getTag() instanceof Request) {
            ((Request<?>) imageView.getTag()).cancel();
        }
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        imageView.setTag(fetch(new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    /** Hands the bitmap to the target, or tells it that the load failed. */
    public void into(final Target<Bitmap> target) {
        fetch(new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                target.onResourceReady(bitmap, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                target.onLoadFailed(null);
            }
        });
    }

    private Request<Bitmap> fetch(Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        return queue(context).add(new ImageRequest(url, listener, width, height,
                ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, errorListener));
    }
}
