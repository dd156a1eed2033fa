package com.bumptech.glide.request.target;

/**
 * Stand-in for Glide's SizeReadyCallback, as a target's members name it.
 */
public interface SizeReadyCallback {
}
