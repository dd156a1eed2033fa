package com.bumptech.glide.request.transition;

/**
 * Stand-in for Glide's Transition, as a target's members name it.
 */
public interface Transition<R> {
}
