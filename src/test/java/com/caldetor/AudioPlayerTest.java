/*
 * Checks AudioPlayer on its own and under a running Remember12. start must return 0 for each
 * format it refuses. The engine's audio pulls, logged as "b()" under the tag "engine", must stop
 * while the activity is paused and come back on resume.
 */
package com.caldetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    @Test
    public void startRefusesUnsupportedFormats() {
        AudioPlayer player = new AudioPlayer();
        // Each call changes one thing from the 44100 Hz, 2-channel, 16-bit format the engine
        // starts with: 24 bits, then 3 channels, then a rate of one million.
        assertEquals(0, player.start(44100, 2, 24, 4096));
        assertEquals(0, player.start(44100, 3, 16, 4096));
        assertEquals(0, player.start(1000000, 2, 16, 4096));
    }

    /** The engine's pulls run in real time on the player's thread, about one every 23 ms. */
    @Test
    public void pullsStopOnPauseAndRestartOnResume() throws InterruptedException {
        ActivityController<Remember12> controller = Robolectric.buildActivity(Remember12.class).setup();
        // A pull waits 4096 * 1000 / (44100 * 4) = 23 ms, so 200 ms of real time gives several
        // pulls and "more than one" has margin.
        Thread.sleep(200);
        assertTrue(Logs.count("engine", "b()") > 1);

        controller.pause();
        // The 100 ms wait lets a pull begun before the pause end before the log is cleared, so any
        // later "b()" was pulled while paused.
        Thread.sleep(100);
        ShadowLog.clear();
        Thread.sleep(200);
        assertEquals(0, Logs.count("engine", "b()"));

        controller.resume();
        Thread.sleep(200);
        assertTrue(Logs.count("engine", "b()") > 1);
    }
}
