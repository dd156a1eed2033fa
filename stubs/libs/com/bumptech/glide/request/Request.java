package com.bumptech.glide.request;

/**
 * Stand-in for Glide's Request type, as a target's members name it.
 */
public interface Request {
}
