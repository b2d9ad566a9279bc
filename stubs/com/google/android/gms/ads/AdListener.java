package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (no ad network here). Each callback does nothing unless
 * overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
