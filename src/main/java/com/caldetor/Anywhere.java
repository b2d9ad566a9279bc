package com.caldetor;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cocos2dx.lib.l;

/**
 * Render view for render type 0. Unlike Sublime it sets up no GL on the Java side: the engine
 * draws into the Surface that this view hands over.
 */
public class Anywhere extends SurfaceView implements SurfaceHolder.Callback {

    public Anywhere(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        l.e(holder.getSurface(), 0, null);
        // Message 3 makes the handler call l.w() after the surface is ready, as in Sublime.
        Remember12.delayHandler.sendEmptyMessage(3);
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
        l.e(null, 0, null);
    }
}
