// Stand-in for WebRTC's CameraVideoCapturer: no camera is opened on this JVM; it keeps which
// camera is in use and the capture format, so a run shows what the camera controls did.
package org.webrtc;

public class CameraVideoCapturer {
    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);
    }

    public boolean frontCamera = true;
    public int width, height, framerate;

    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        // Flips at once and synchronously here; WebRTC's capturer switches asynchronously on its
        // camera thread.
        frontCamera = !frontCamera;
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(frontCamera);
        }
    }

    public void changeCaptureFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }
}
