package com.selratra.hdwallpapers;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.selratra.hdwallpapers";
}
