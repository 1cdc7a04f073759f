package com.renvovio.api;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the maker's video renderer, which can't be had. The device stand-in (AvClient)
 * reports each frame to the renderer created last; the first one gives onPlay(width, height),
 * and each one is drawn as its solid colour.
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer {

    public interface OnVideoPlayListener {
        void onPlay(int width, int height);
    }

    private static GLFrameRenderer current;

    private final OnVideoPlayListener listener;
    private final GLSurfaceView view;
    private int orientation;
    private boolean alwaysRefresh = true;
    private boolean playing;
    private volatile int color;

    public GLFrameRenderer(OnVideoPlayListener listener, GLSurfaceView view, int orientation) {
        this.listener = listener;
        this.view = view;
        this.orientation = orientation;
        current = this;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setAlwaysRefresh(boolean alwaysRefresh) {
        this.alwaysRefresh = alwaysRefresh;
    }

    /** Called by AvClient on the main thread for every frame. */
    static void frame(int width, int height, int argb) {
        GLFrameRenderer r = current;
        if (r == null || !r.alwaysRefresh) return;
        r.color = argb;
        if (!r.playing) {
            r.playing = true;
            if (r.listener != null) r.listener.onPlay(width, height);
        }
        r.view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        int c = color;
        GLES20.glClearColor(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
