/*
 * A Robolectric test that starts the activity and fires its surface callback by hand. It then
 * pushes one preview frame through the controller and expects the same bytes to come out of the
 * encoder.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void previewFramesComeOutOfTheEncoder() {
        // Registers two cameras, so ids 0 and 1 exist to the code under test.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        SurfaceHolder holder = VideoCallFrameActivity.surfaceView.getHolder();
        // The fake holder never creates a surface on its own. Calling the first registered
        // callback is what leaves cameraController and encoder set for the lines below.
        shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder().getCallbacks().iterator().next().surfaceCreated(holder);
        byte[] frame = {1, 2, 3};
        // onPreviewFrame never uses its camera argument, so null is enough here.
        activity.cameraController.onPreviewFrame(frame, null);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The result of this first dequeue is thrown away. Only the second call's index and
        // info.size are used.
        activity.encoder.dequeueOutputBuffer(info, 0);
        int index = activity.encoder.dequeueOutputBuffer(info, 0);
        byte[] out = new byte[info.size];
        activity.encoder.getOutputBuffer(index).get(out);
        // Expects the encoder output to equal the raw input {1, 2, 3} byte for byte.
        assertArrayEquals(frame, out);
    }
}
