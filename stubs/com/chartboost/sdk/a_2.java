package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Chartboost SDK object (no ad network here). Nothing is cached or drawn: a shown
 * ad is reported to the listener at once, on the main thread, as dismissed and then closed. Each
 * show and each activity call logs one line under the tag "chartboost".
 */
public final class a_2 {
    private static final String TAG = "chartboost";
    private static final a_2 instance = new a_2();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private b listener;

    public static a_2 a() {
        return instance;
    }

    public void a(Activity activity, String appId, String appSignature, b delegate) {
        listener = delegate;
    }

    /** Starts the session. */
    public void b() {
    }

    /** Caches an interstitial. */
    public void j() {
    }

    /** Caches "more apps". */
    public void h() {
    }

    /** Shows an interstitial. */
    public void i() {
        Log.i(TAG, "interstitial show");
        mainHandler.post(new Runnable() {
            public void run() {
                listener.h();
                listener.e();
            }
        });
    }

    /** Shows "more apps". */
    public void k() {
        Log.i(TAG, "more apps show");
        mainHandler.post(new Runnable() {
            public void run() {
                listener.g();
                listener.d();
            }
        });
    }

    public void a(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void c(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void e(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
