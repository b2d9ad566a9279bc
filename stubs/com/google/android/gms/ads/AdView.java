package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view. There is no ad network here, so it shows nothing; each
 * load and lifecycle call logs one line under the tag "ads".
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("ads", "banner load");
    }

    public void pause() {
        Log.i("ads", "banner pause");
    }

    public void resume() {
        Log.i("ads", "banner resume");
    }

    public void destroy() {
        Log.i("ads", "banner destroy");
    }
}
