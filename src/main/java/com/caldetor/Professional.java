package com.caldetor;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The second renderer. It behaves as Programmer does.
 */
public class Professional extends Programmer {
    public Professional(Activity activity, FrameLayout layout, Remember12.DelayHandler handler) {
        super(activity, layout, handler);
    }
}
