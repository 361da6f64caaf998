// Stand-in for WebRTC's RendererCommon: the media engine cannot run on this JVM. Only the member
// the project names.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}
