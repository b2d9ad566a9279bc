package com.cocos2dx.lib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import com.caldetor.AudioPlayer;
import com.caldetor.Remember12;
import com.caldetor.Sublime;

/**
 * Stand-in for the native game engine, which is not part of this project. It keeps only the
 * members that the Java shell uses, logs every call with its arguments under the tag "engine",
 * and plays the engine's part: it makes the render view, drives the frame ticks and pulls audio.
 * The render type comes from the system property engine.renderType: 1 (Sublime) when unset, 0
 * for the Anywhere view.
 */
public final class l {
    private static final String TAG = "engine";
    private static final int SAMPLE_RATE = 44100;
    private static final int FRAME_TIME = 16;

    public static Remember12.DelayHandler m;
    public static Remember12 ca;
    private static AudioPlayer audioPlayer;
    private static boolean paused = false;

    public static void i(Context context, int width, int height, float scaleX, float scaleY, float zoom) {
        Log.i(TAG, "i(" + width + ", " + height + ", " + scaleX + ", " + scaleY + ", " + zoom + ")");
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
            audioPlayer.start(SAMPLE_RATE, 2, 16, 4096);
            audioPlayer.startThread();
        }
        final int renderType = Integer.getInteger("engine.renderType", 1);
        m.post(new Runnable() {
            public void run() {
                Log.i(TAG, "initViews(" + renderType + ")");
                ca.initViews(renderType);
            }
        });
    }

    /** The surface is ready (message 3): the frame ticks start. */
    public static void w() {
        Log.i(TAG, "w()");
        m.scheduleCountdown(0);
    }

    /** One tick (message 1): asks for a redraw and queues the next tick. */
    public static void a() {
        Log.i(TAG, "a()");
        Remember12.messageHandler.sendEmptyMessage(100);
        m.scheduleCountdown(FRAME_TIME);
    }

    public static void h() {
        Log.i(TAG, "h()");
        m.cancelCountdown();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        paused = true;
    }

    public static void j() {
        Log.i(TAG, "j()");
        if (paused && audioPlayer != null) {
            audioPlayer.resume();
            audioPlayer.startThread();
        }
        paused = false;
        m.scheduleCountdown(0);
    }

    /**
     * One audio pull, on the AudioPlayer's thread. A device's AudioTrack.write blocks for about
     * one buffer's play time, so the pull waits that long before it writes a buffer of silence.
     */
    public static void b() {
        Log.i(TAG, "b()");
        AudioPlayer player = audioPlayer;
        byte[] buffer = new byte[4096];
        try {
            Thread.sleep(buffer.length * 1000L / (SAMPLE_RATE * 4));
        } catch (InterruptedException e) {
            return;
        }
        player.write(buffer.length, buffer);
    }

    public static void m(int x, int y, int pointerType, int action, int flag) {
        Log.i(TAG, "m(" + x + ", " + y + ", " + pointerType + ", " + action + ", " + flag + ")");
    }

    public static void e(Surface surface, int texture, SurfaceTexture surfaceTexture) {
        Log.i(TAG, "e(" + surface + ", " + texture + ", " + surfaceTexture + ")");
    }

    public static void n() {
        Log.i(TAG, "n()");
    }

    public static void p() {
        Log.i(TAG, "p()");
    }

    /** The game exits: ticks stop, audio is freed and the shared SurfaceTexture is released. */
    public static void o() {
        Log.i(TAG, "o()");
        m.cancelCountdown();
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (Sublime.SurfaceRenderer.surfaceTexture != null) {
            Sublime.SurfaceRenderer.releaseSurfaceTexture();
        }
    }
}
