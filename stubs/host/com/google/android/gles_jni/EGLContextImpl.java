/*
 * Stand-in for Android's EGL context handle (the GPU is a device Robolectric lacks): the real
 * one builds a native GL object. EGL10's constants build this class, so it comes first on the
 * test classpath.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // Null here; Android returns a GL object.
        return null;
    }
}
