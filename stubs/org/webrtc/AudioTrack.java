// Stand-in for WebRTC's local AudioTrack: no audio is captured on this JVM; it keeps whether the
// track is enabled, so a run shows what the mic control did.
package org.webrtc;

public class AudioTrack {
    private boolean enabled = true;

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        // Always returns true here, whereas in WebRTC the result comes from the native track.
        return true;
    }

    public boolean enabled() {
        return enabled;
    }
}
