package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;

/**
 * Stand-in for Glide's Target. The stand-in calls onResourceReady when the image has loaded and
 * onLoadFailed when it failed.
 */
public interface Target<R> {
    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadFailed(Drawable errorDrawable);

    void onStart();

    void onLoadStarted(Drawable placeholder);

    void setRequest(Request request);

    void getSize(SizeReadyCallback cb);

    void onStop();

    void removeCallback(SizeReadyCallback cb);

    Request getRequest();

    void onLoadCleared(Drawable placeholder);

    void onDestroy();
}
