package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ad SDK's interstitial (no ad network here). A load fills when the device has
 * a connected network and fails with a network error otherwise; the answer reaches the listener
 * on the main thread. show draws nothing and reports the ad closed. Each load and show logs one
 * line under the tag "ads".
 */
public final class InterstitialAd {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("ads", "interstitial load");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            mainHandler.post(new Runnable() {
                public void run() {
                    loaded = true;
                    listener.onAdLoaded();
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            });
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("ads", "interstitial show");
        loaded = false;
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
