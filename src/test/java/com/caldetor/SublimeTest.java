/*
 * Checks the Sublime GL view with EGL and GL objects built in the test. Its config chooser must
 * pick only an exact 5-6-5 RGB config with no alpha. Its renderer must make one shared
 * SurfaceTexture, hand it to the engine with e(), start the ticks with w() and draw only after a
 * frame is available. The Anywhere view must hand the engine its Surface.
 */
package com.caldetor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class SublimeTest {
    /** An EGL config of the device, with its red, green, blue and alpha sizes. */
    private static final class Config extends EGLConfig {
        /**
         * Sizes are in red, green, blue, alpha order and are read back by eglGetConfigAttrib.
         */
        final int[] sizes;

        Config(int... sizes) {
            this.sizes = sizes;
        }
    }

    /**
     * The device's EGL, offering configs. Hand-written, since a Proxy would load EGL10's constants,
     * which need the device's native EGL library.
     */
    private static final class Egl implements EGL10 {
        private final Config[] configs;

        Egl(Config... configs) {
            this.configs = configs;
        }

        public boolean eglChooseConfig(EGLDisplay display, int[] spec, EGLConfig[] out, int size, int[] count) {
            // The count always reports every config. The configs are copied only when the caller
            // passes an array, taking the first size of them.
            count[0] = configs.length;
            if (out != null) {
                System.arraycopy(configs, 0, out, 0, size);
            }
            return true;
        }

        public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
            // 12321..12324 are alpha, blue, green and red; depth and stencil are 0.
            value[0] = attribute >= 12325 ? 0 : ((Config) config).sizes[12324 - attribute];
            return true;
        }

        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] a) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int r) { return null; }
        public EGLDisplay eglGetDisplay(Object n) { return null; }
        public int eglGetError() { return EGL10.EGL_SUCCESS; }
        public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int n) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int e, Object t) { return false; }
    }

    /**
     * This counts glGenTextures calls, so the test can show that a second onSurfaceCreated makes
     * no new texture.
     */
    private int texturesGenerated = 0;

    /** The device's GL: it names each new texture 7. */
    private GL10 gl() {
        // Every GL call returns null, which suits void methods; glGenTextures writes 7 into
        // textures[0], args[1] being that int array.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glGenTextures")) {
                texturesGenerated++;
                ((int[]) args[1])[0] = 7;
            }
            return null;
        });
    }

    private static Sublime startSublime() {
        // With engine.renderType unset, the render type is 1, so sublimeView is the one filled in.
        Robolectric.buildActivity(Remember12.class).setup();
        return Remember12.sublimeView;
    }

    @Test
    public void configChooserWantsExact565() {
        // GLSurfaceView keeps its chooser in a private field, so it is read by name.
        GLSurfaceView.EGLConfigChooser chooser = ReflectionHelpers.getField(startSublime(), "mEGLConfigChooser");
        Config exact = new Config(5, 6, 5, 0);
        // assertSame checks identity: the 8888 config is skipped and the first of the two equal
        // 5650 configs wins.
        assertSame(exact, chooser.chooseConfig(new Egl(new Config(8, 8, 8, 8), exact, new Config(5, 6, 5, 0)), null));
        // A 565 config with 8 alpha bits gives null, so alpha must match 0 as well.
        assertNull(chooser.chooseConfig(new Egl(new Config(5, 6, 5, 8)), null));
        try {
            // With no configs at all, the chooser throws IllegalArgumentException instead of
            // returning null.
            chooser.chooseConfig(new Egl(), null);
            throw new AssertionError("no config matched, yet none was refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void rendererSharesOneTextureAndDrawsAfterFirstFrame() {
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(startSublime(), "mRenderer");
        GL10 gl = gl();
        // The engine gets a null Surface, texture name 7 and the shared SurfaceTexture.
        renderer.onSurfaceCreated(gl, null);
        SurfaceTexture texture = Sublime.SurfaceRenderer.surfaceTexture;
        assertTrue(Logs.of("engine").contains("e(null, 7, " + texture + ")"));
        // w() comes through message 3 on the main looper, so it is logged only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Logs.of("engine").contains("w()"));
        renderer.onSurfaceCreated(gl, null);
        // The second onSurfaceCreated must reuse both the texture and the SurfaceTexture.
        assertTrue(texturesGenerated == 1 && texture == Sublime.SurfaceRenderer.surfaceTexture);

        // Before any frame is available there is no draw. After onFrameAvailable, the next
        // onDrawFrame calls n() and then p().
        renderer.onDrawFrame(gl);
        assertFalse(Logs.of("engine").contains("p()"));
        ((SurfaceTexture.OnFrameAvailableListener) renderer).onFrameAvailable(texture);
        renderer.onDrawFrame(gl);
        assertTrue(Logs.of("engine").contains("n()"));
        assertTrue(Logs.of("engine").contains("p()"));

        // Releasing clears the static field, which the engine's o() checks before releasing it
        // again.
        Sublime.SurfaceRenderer.releaseSurfaceTexture();
        assertNull(Sublime.SurfaceRenderer.surfaceTexture);
    }

    @Test
    public void anywhereHandsEngineItsSurface() {
        System.setProperty("engine.renderType", "0");
        Robolectric.buildActivity(Remember12.class).setup();
        // The property is cleared right after start so it cannot reach other tests; the view
        // already made stays Anywhere.
        System.clearProperty("engine.renderType");
        // The device's holder; Robolectric's own has no Surface.
        Surface surface = new Surface(new SurfaceTexture(0));
        // The holder answers every method with the surface, which covers surfaceCreated's
        // getSurface call.
        Remember12.anywhereView.surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> surface));
        // Idling runs message 3, so w() follows the e() call.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Logs.of("engine").contains("e(" + surface + ", 0, null)"));
        assertTrue(Logs.of("engine").contains("w()"));
    }
}
