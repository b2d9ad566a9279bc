/*
 * Drives Remember12's DelayHandler on Robolectric's main looper. Ticks show up as the engine's
 * "a()", and touches sent to the activity show up as "m(x, y, pointerType, altTouchMode value,
 * action)". Each test starts from a set-up activity with the countdown cancelled and the log
 * cleared, so only its own calls are counted.
 */
package com.caldetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DelayHandlerTest {
    private Remember12 activity;

    @Before
    public void startQuiet() {
        activity = Robolectric.buildActivity(Remember12.class).setup().get();
        // Setup ends in resume, where the engine's j() schedules a tick; cancelling it keeps that
        // tick out of the counts.
        Remember12.delayHandler.cancelCountdown();
        ShadowLog.clear();
    }

    @After
    public void clearTouchMode() {
        // altTouchMode is static, so a test that sets it would otherwise pass a fourth argument of
        // 2 to later tests.
        Programmer.altTouchMode = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, long time, int y) {
        // The event has downTime 0, eventTime time, x 100 and no meta state, so every logged touch
        // starts "m(100, ".
        activity.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 100, y, 0));
    }

    private static int touches() {
        int count = 0;
        for (String message : Logs.of("engine")) {
            // The prefix matches every touch the engine got, whatever its arguments.
            if (message.startsWith("m(")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void zeroTimeoutQueuesOneTickUntilRunOrCancelled() {
        Remember12.delayHandler.scheduleCountdown(0);
        Remember12.delayHandler.scheduleCountdown(0);
        // The second zero schedule queues no second tick. idle runs only what is due now, so the
        // next tick that a() queues 16 ms ahead does not run here.
        idle();
        assertEquals(1, Logs.count("engine", "a()"));

        // This removes that 16 ms tick. A zero schedule cancelled before the looper runs gives
        // nothing even over 100 ms, and a fresh schedule after it ticks again, bringing the count
        // to 2.
        Remember12.delayHandler.cancelCountdown();
        Remember12.delayHandler.scheduleCountdown(0);
        Remember12.delayHandler.cancelCountdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, Logs.count("engine", "a()"));
        Remember12.delayHandler.scheduleCountdown(0);
        idle();
        assertEquals(2, Logs.count("engine", "a()"));
    }

    @Test
    public void touchesReachEngineWithFlags() {
        touch(MotionEvent.ACTION_DOWN, 0, 300);
        // Idling after each touch matters: touches queued together reach the engine only once, as
        // the burst test shows.
        idle();
        touch(MotionEvent.ACTION_MOVE, 50, 400);
        idle();
        touch(MotionEvent.ACTION_UP, 100, 400);
        idle();
        assertTrue(Logs.of("engine").contains("m(100, 300, 0, 0, 0)"));
        // The move traces to x 100, y 400, pointerType 0, 0 for altTouchMode off, and ACTION_MOVE
        // 2 last.
        assertTrue(Logs.of("engine").contains("m(100, 400, 0, 0, 2)"));
        assertTrue(Logs.of("engine").contains("m(100, 400, 0, 0, 1)"));

        Programmer.altTouchMode = true;
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        idle();
        assertTrue(Logs.of("engine").contains("m(100, 300, 0, 2, 0)"));
    }

    @Test
    public void burstOfQueuedTouchesDeliversOnce() {
        touch(MotionEvent.ACTION_DOWN, 0, 300);
        touch(MotionEvent.ACTION_MOVE, 50, 400);
        // Down and move are queued before the looper runs, and only one of them reaches the
        // engine.
        idle();
        assertEquals(1, touches());
    }

    @Test
    public void interceptedTouchReachesEngineAfterDelay() {
        // The Programmer now takes the touch and sends it as message 2 after 100 ms. A plain idle
        // delivers nothing, and 100 ms of simulated time delivers it.
        Remember12.programmer.interceptsTouch = true;
        touch(MotionEvent.ACTION_DOWN, 0, 300);
        idle();
        assertEquals(0, touches());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Logs.of("engine").contains("m(100, 300, 0, 0, 0)"));
    }
}
