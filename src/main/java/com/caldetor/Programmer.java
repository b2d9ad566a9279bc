package com.caldetor;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cocos2dx.lib.l;

/**
 * Renderer that redraws the render view on each tick (message 100) and may take touches for
 * itself. The static touch settings are read by Remember12's gesture handlers.
 */
public class Programmer {
    public static int pointerType = 0;
    public static boolean altTouchMode = false;
    public static boolean altDownMode = false;

    public boolean interceptsTouch = false;
    private final View renderView;
    private final Remember12.DelayHandler delayHandler;

    /**
     * Made by initViews right after it added the render view, so that view is the layout's last
     * child.
     */
    public Programmer(Activity activity, FrameLayout layout, Remember12.DelayHandler handler) {
        this.renderView = layout.getChildAt(layout.getChildCount() - 1);
        this.delayHandler = handler;
    }

    /**
     * Sublime draws only on request. The Anywhere view is drawn into by the engine itself.
     */
    public void refresh() {
        if (renderView instanceof Sublime) {
            ((Sublime) renderView).requestRender();
        } else {
            l.p();
        }
    }

    /**
     * Takes the touch: it reaches the engine as message 2 after 100 ms, with the MotionEvent's
     * action (0 down, 1 up, 2 move) as the flag.
     */
    public boolean handleTouch(MotionEvent event) {
        new TouchEvent((int) event.getX(), (int) event.getY(), pointerType, altTouchMode ? 2 : 0, event.getAction()).dispatchDelayed(delayHandler);
        return true;
    }
}
