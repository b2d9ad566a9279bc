package com.caldetor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.cocos2dx.lib.l;

/**
 * Streams PCM to an AudioTrack. A dedicated looper thread pulls more data from the engine through
 * l.b().
 */
public final class AudioPlayer {
	private AudioTrack audioTrack;
    private volatile boolean paused = false;
    private Thread audioThread;
    private Handler audioHandler;
    private final class PlaybackTask implements Runnable {
        public final void run() {
        	l.b();
        }
    }

   	public  AudioPlayer() {
    }

   	/**
   	 * Returns 1 on success and 0 for an unsupported sample width, channel count, sample rate or
   	 * buffer size, or a track that fails to initialise.
   	 * Any previous track is stopped and released first. The buffer is the larger of the platform
   	 * minimum and sinkBufferSize.
   	 */
   	public final int start(int sampleRate, int channelCount, int bitsPerSample, int sinkBufferSize) {        
    	if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
        }

        int typeConfig;
    	if (bitsPerSample == 16) {
    		typeConfig = AudioFormat.ENCODING_PCM_16BIT;
    	} else if (bitsPerSample == 8) {
    		typeConfig = AudioFormat.ENCODING_PCM_8BIT;
    	} else {
    		return 0;
    	}

        int channelConfig = 0;
        if (channelCount == 2) {
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        } else if (channelCount == 1) {
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        } else {
            return 0;
        }

        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, typeConfig, Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig, typeConfig), sinkBufferSize), AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            audioTrack.release();
            return 0;
        } else {
            audioTrack.play();
            // The thread is created here but only runs once startThread is called.
            audioThread = new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					audioHandler = new Handler();
					l.b();
					Looper.loop();
				}
            };
            
            return 1;
        }
    }

   	/**
   	 * While not paused, writes bytesToWrite bytes of soundBuffer and posts the next pull, so data
   	 * requests chain on the audio thread.
   	 */
   	public final int write(int bytesToWrite, byte[] soundBuffer) {
        int storedBytes = 0;
        if (!paused && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
        	storedBytes = audioTrack.write(soundBuffer, 0, bytesToWrite);
        }
        if(!paused) {
        	audioHandler.post(new PlaybackTask());
        }
        return storedBytes;
    }
   	
   	/**
   	 * The first call starts the thread. Later calls post one more pull on its handler.
   	 */
   	public final void startThread() {
   		if(!audioThread.isAlive()) {
   			audioThread.start();
   		} else {
   			audioHandler.post(new PlaybackTask());
   		}
   	}

   	public final void release() {
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
        }
        audioTrack = null;
        if (audioHandler != null) {
            audioHandler.getLooper().quit();
        }
    }

   	/**
   	 * Stops writes and the pull chain. resume only clears the flag, so startThread is needed to
   	 * restart pulling.
   	 */
   	public final void pause() {
        paused = true;
    }

   	public final void resume() {
        paused = false;
    }
}
