/*
 * Feeds preview frames from the legacy android.hardware.Camera into a MediaCodec encoder. A caller
 * opens a camera, then sets its preview size; configure is the only place that sets the shared
 * static ready flag. setEncoder then registers this object as the preview callback, so each frame
 * is copied into an encoder input buffer. The camera field is null until open succeeds, so every
 * other method depends on a successful open first.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraController implements Camera.PreviewCallback {
    /**
     * Static, so every instance shares it: open clears it and only a successful configure sets it.
     */
    private static boolean ready;
    private Camera camera;
    private MediaCodec encoder;

    public CameraController(Context context) {
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean hasCamera(int id) {
        // Ids count from zero: with two cameras, ids 0 and 1 pass and 2 fails.
        return id < Camera.getNumberOfCameras();
    }

    public boolean open(int id, int orientation) {
        // Cleared before opening so a newly opened camera stays not ready until configure runs
        // again.
        ready = false;
        try {
            camera = Camera.open(id);
            camera.setDisplayOrientation(orientation);
            return true;
        } catch (RuntimeException e) {
            // If Camera.open throws, the assignment never happens and camera keeps its previous
            // value.
            return false;
        }
    }

    public boolean configure(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            // The assignment sets the flag and returns true in one step.
            return ready = true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        this.encoder = encoder;
        camera.setPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A zero timeout means no waiting: when no input buffer is free, the frame is dropped.
        int index = encoder.dequeueInputBuffer(0);
        if (index >= 0) {
            encoder.getInputBuffer(index).put(data);
            // System.nanoTime() / 1000 gives the presentation time in microseconds, as
            // queueInputBuffer expects.
            encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }
}
