/*
 * Shows the video-call surface and can build an H.264 ("video/avc") encoder at the preview size.
 * onCreate inflates the layout and keeps the SurfaceView in a static field. It then registers a
 * surface callback that receives this activity. The cameraController and encoder fields are left
 * for other code to fill in.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.i_talk_1491730384067_17265.R;

public class VideoCallFrameActivity extends Activity {
    static int cameraId;
    /**
     * Passed in degrees to setDisplayOrientation.
     */
    static int cameraOrientation = 90;
    static SurfaceView surfaceView;
    CameraController cameraController;
    MediaCodec encoder;
    int previewWidth = 320;
    int previewHeight = 240;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new CameraSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        try {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            // No output surface and no crypto; the format uses previewWidth by previewHeight,
            // 320x240 by default.
            codec.configure(MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            // Any failure, such as no AVC encoder on the device, returns null, so callers must
            // check for it.
            return null;
        }
    }

    static void showError(Context context, String message) {
        Toast.makeText(context, "Error: " + message, Toast.LENGTH_LONG).show();
    }
}
