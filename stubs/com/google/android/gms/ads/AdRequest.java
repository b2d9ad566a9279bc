package com.google.android.gms.ads;

/** Stand-in for the ad SDK's request (no ad network here): it carries nothing. */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
