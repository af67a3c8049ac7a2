/*
 * Ties the lifecycle of the camera preview surface to a video call screen. When the surface
 * appears, it opens and configures a camera if needed, builds an encoder and starts a preview that
 * is given that encoder. When the surface goes away, it stops the preview and stops and releases
 * the encoder. State lives on the activity (controller, encoder, preview size) and in its static
 * camera id and surface view, so these must be set before the surface is created. A failure during
 * setup finishes the activity.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.i_talk_1491730384067_17265.R;

final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    CameraSurfaceCallback(VideoCallFrameActivity videoCallFrameActivity) {
        activity = videoCallFrameActivity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i("encodingCallback", "surfaceCreated");
        // An existing controller is reused only while CameraController reports ready. Otherwise a
        // new one is built, opened and configured, so a recreated surface with a working camera
        // skips reopening.
        if (activity.cameraController == null || !CameraController.isReady()) {
            activity.cameraController = new CameraController(activity.getApplicationContext());
            // Camera id 1 is chosen when present. With only id 0 there is nothing to switch to, so
            // the switch button is hidden.
            if (CameraController.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            if (!activity.cameraController.open(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraOrientation)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            } else if (!activity.cameraController.configure(activity.previewWidth, activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }
        // A new encoder is made on every surface creation, since surfaceDestroyed stops and
        // releases the previous one.
        activity.encoder = activity.createEncoder();
        if (activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            activity.cameraController.setEncoder(activity.encoder);
            activity.cameraController.setPreviewDisplay(surfaceHolder);
            activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // This runs again on every format or size change, not only the first.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // Each is null-checked because surfaceCreated can return early, leaving the encoder
            // unset.
            if (activity.cameraController != null) {
                activity.cameraController.stopPreview();
            }
            if (activity.encoder != null) {
                activity.encoder.stop();
                activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.showError(activity, "");
        }
    }
}
