package com.caldetor;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app with Robolectric as its host: mvn -B -q test -Dtest=Launcher. The online-config
 * values come from the system properties online.start, online.middle, online.end and
 * online.middle_pro; the engine's render type from engine.renderType.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        SharedPreferences.Editor config = RuntimeEnvironment.getApplication()
                .getSharedPreferences(com.umeng.a.a_2.CONFIG_FILE, 0).edit();
        for (String key : new String[] {"start", "middle", "end", "middle_pro"}) {
            String value = System.getProperty("online." + key);
            if (value != null) {
                config.putString(key, value);
            }
        }
        config.commit();

        Log.i("host", "starting Remember12");
        ActivityController<Remember12> controller = Robolectric.buildActivity(Remember12.class).setup();
        // About two seconds, in simulated time for the main looper and in real time for the audio thread.
        for (int frame = 0; frame < 120; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        controller.pause().stop().destroy();
        Log.i("host", "Remember12 destroyed");
    }
}
