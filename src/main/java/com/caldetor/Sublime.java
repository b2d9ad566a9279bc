/*
 * Provides a GL view that asks for an OpenGL ES 2.0 context with a 5-6-5 colour config and redraws
 * only when requested. When its surface is created, the renderer makes one SurfaceTexture on a
 * generated texture, passes both to l.e and posts message 3 to Remember12.delayHandler. Each new
 * texture frame calls l.n, and once a frame has arrived every draw calls l.p. surfaceTexture is
 * static, so later surfaces reuse it until releaseSurfaceTexture clears it.
 */
package com.caldetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.cocos2dx.lib.l;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi") public class Sublime extends GLSurfaceView {
    private static String TAG = "2400";

	public  Sublime(Context context) {
        super(context);

        // The context factory and config chooser have to be set before setRenderer, and the render
        // mode after it, as GLSurfaceView requires.
        setEGLContextFactory(new ContextFactory());
        setEGLConfigChooser(new ConfigChooser());
        setRenderer(new SurfaceRenderer());
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    // Logs every pending EGL error
    private static void checkEglError(String prompt, EGL10 egl10) {
        int error;
        // eglGetError returns and clears one error per call, so the loop drains all pending
        // errors.
        while ((error = egl10.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

	public static final class SurfaceRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
		/**
		 * Once set true it stays true, so every later draw calls l.p().
		 */
		private boolean frameAvailable = false;
        public static SurfaceTexture surfaceTexture = null;

        public final void onDrawFrame(GL10 gl) {
            if (frameAvailable) {
                l.p();
            }
        }
        public final void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        public final void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
            // When a texture already exists, no name is generated and textures[0] stays 0, so l.e
            // gets texture name 0 with the existing texture.
            int[] textures = new int[1];
            
            if(surfaceTexture == null) {
	            gl.glGenTextures(1, textures, 0);
	
	            surfaceTexture = new SurfaceTexture(textures[0]);
	
	            surfaceTexture.setOnFrameAvailableListener(this);
            }
            l.e(null, textures[0], surfaceTexture);
            // Needs Remember12.onCreate to have created delayHandler first.
            Remember12.delayHandler.sendEmptyMessage(3);
        }
        
        /**
         * Must only be called while a texture exists; afterwards the next onSurfaceCreated
         * generates a new one.
         */
        public static void releaseSurfaceTexture() {
        	surfaceTexture.setOnFrameAvailableListener(null);
        	surfaceTexture = null;
        }

        public final void onFrameAvailable(SurfaceTexture surfacetexture) {
            if(!frameAvailable) {
                frameAvailable = true;
            }
            l.n();
        }

	}

    private static final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

        /**
         * Queries EGL twice, first for the number of matches and then for the configs themselves;
         * it throws when none match and returns null when findMatchingConfig rejects them all.
         */
        public final EGLConfig chooseConfig(EGL10 egl10, EGLDisplay egldisplay) {
            int numConfigs[] = new int[1];

            egl10.eglChooseConfig(egldisplay, configSpec, null, 0, numConfigs);

            int configsNumber = numConfigs[0];

            if (configsNumber <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            } else {
                EGLConfig config[] = new EGLConfig[configsNumber];

                egl10.eglChooseConfig(egldisplay, configSpec, config, configsNumber, numConfigs);
                return findMatchingConfig(egl10, egldisplay, config);
            }
        }

        /**
         * Returns the first config with exactly 5/6/5/0 colour bits; with depth and stencil
         * minimums of 0 that test always passes. An RGBA8888 config meets configSpec's 4-bit
         * minimums but is rejected here.
         */
        private EGLConfig findMatchingConfig(EGL10 egl10, EGLDisplay egldisplay, EGLConfig[] configs) {
            for (EGLConfig config : configs) {
                int depth = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_DEPTH_SIZE);
                int stencil = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_STENCIL_SIZE);

                if (depth >= depthSize && stencil >= stencilSize) {
                    int red = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_RED_SIZE);
                    int green = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_GREEN_SIZE);
                    int blue = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_BLUE_SIZE);
                    int alpha = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_ALPHA_SIZE);

                    if (red == redSize && green == greenSize && blue == blueSize && alpha == alphaSize) {
                        return config;
                    }
                }
            }

            return null;
        }

        private int getConfigAttrib(EGL10 egl10, EGLDisplay egldisplay, EGLConfig config, int idx) {
            // A failed query reads as 0, and tempValue is reused across calls.
            return egl10.eglGetConfigAttrib(egldisplay, config, idx, tempValue) ? tempValue[0] : 0;

        }

        /**
         * EGL treats these sizes as lower bounds and also requires ES 2.0 support.
         */
        private static int configSpec[] = {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        private int tempValue[] = new int[1];
        protected int redSize = 5;
        protected int greenSize = 6;
        protected int blueSize = 5;
        protected int alphaSize = 0;
        protected int depthSize = 0;
        protected int stencilSize = 0;
    }

    private static final class ContextFactory implements GLSurfaceView.EGLContextFactory {
        /**
         * The first error check drains stale errors, so the second one reports only
         * eglCreateContext; the client version attribute requests an ES 2.0 context.
         */
        public final EGLContext createContext(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig) {
            EGLContext context;
            Log.w(Sublime.TAG, "creating OpenGL ES 2.0 context");
            checkEglError("Before eglCreateContext", egl10);
            int attributes[] = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL10.EGL_NONE
            };

            context = egl10.eglCreateContext(egldisplay, eglconfig, EGL10.EGL_NO_CONTEXT, attributes);
            checkEglError("After eglCreateContext", egl10);

            return context;
        }

        public final void destroyContext(EGL10 egl10, EGLDisplay egldisplay, EGLContext eglcontext) {
            egl10.eglDestroyContext(egldisplay, eglcontext);
        }
    }
    
}
