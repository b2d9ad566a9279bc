package com.google.android.gms.ads;

/** Stand-in for the ad SDK's banner sizes (no ad network here). */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
