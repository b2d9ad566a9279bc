/*
 * Carries one touch's position, pointer type, action and flag, and queues itself as the obj of
 * message 2 or 4 for DelayHandler to pass to l.m.
 */
package com.caldetor;

import android.os.Handler;

final class TouchEvent {
    public int x;
    public int y;
    public int pointerType;
    public int action;
    public int flag;

    public TouchEvent(int _x, int _y, int _pointerType, int _action, int _flag) {
        this.x = _x;
        this.y = _y;
        this.pointerType = _pointerType;
        this.action = _action;
        this.flag = _flag;
    }

    /**
     * Actions 0 and 2 become message 4 and action 1 becomes message 2, all at the front of the
     * queue; any other action posts nothing.
     */
    public final void dispatch(Handler handler) {
        if (this.action == 0) {
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(4, this));
        } else if (1 == this.action) {
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(2, this));
        } else if (2 == this.action) {
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(4, this));
        }
    }

    public final void dispatchDelayed(Handler handler) {
        handler.sendMessageDelayed(handler.obtainMessage(2, this), 100);
    }
}
