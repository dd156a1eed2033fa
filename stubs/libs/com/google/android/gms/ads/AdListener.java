package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's AdListener under its real name, over the minified one.
 */
public abstract class AdListener extends c.c.b.a.a.c_2 {
}
