/*
 * Posts the device's ANDROID_ID to the app server to get a call room, keeps the reply's room id
 * and device id in the Getset singleton, and adds CallFragment with that room id. It then answers
 * that fragment's controls: hang-up posts the room and this device's id back and finishes. Each
 * request runs on its own Volley queue, and the mic and camera controls act directly on the two
 * WebRTC objects held in the fields.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom.videocall;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renvano.live.video.calls.make.newfriendswithrandom.Helper.CommonMethods;
import com.renvano.live.video.calls.make.newfriendswithrandom.Helper.Getset;
import com.renvano.live.video.calls.make.newfriendswithrandom.Helper.UrlCollection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;

/**
 * Asks the app server for a room and a partner, then hosts CallFragment and acts on its controls.
 */
public class ConnectActivity extends Activity implements CallFragment.OnCallEvents {
    /**
     * Package-private so the tests can read their state.
     */
    AudioTrack localAudioTrack = new AudioTrack();
    CameraVideoCapturer videoCapturer = new CameraVideoCapturer();
    String androidid;
    /**
     * Both requests share this listener: a failure that reaches it is only logged and nothing is
     * shown, so a failed room request leaves the content area empty.
     */
    private final Response.ErrorListener logError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("Error.Response", error.toString());
        }
    };

    /** A request queue that stops its threads once its request has finished. */
    private RequestQueue newRequestQueue() {
        final RequestQueue queue = Volley.newRequestQueue(this);
        // Stopping inside the finished listener ends this queue's dispatcher threads once its
        // single request succeeds, fails or is cancelled, so each call to this method owns one
        // short-lived queue.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        return queue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CommonMethods.isConnectedToInternet(this)) {
            CommonMethods.showNoInternetConnectionDialog(this);
            // The early return skips the room request, so androidid stays null and no call screen
            // is added.
            return;
        }
        androidid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestQueue queue = newRequestQueue();
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, UrlCollection.RoomIdGet, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("rssroomid", response);
                    JSONObject jObjResults = new JSONObject(response);
                    // Getset's androidid takes the reply's deviceid, which the tests show is the
                    // partner's (empty while this device waits alone), while the field androidid
                    // keeps this device's own id.
                    Getset.getInstance().setRoomid(jObjResults.getString("roomid"));
                    Getset.getInstance().setAndroidid(jObjResults.getString("deviceid"));

                    Bundle args = new Bundle();
                    args.putString("org.appspot.apprtc.ROOMID", Getset.getInstance().getRoomid());
                    args.putBoolean("org.appspot.apprtc.VIDEO_CALL", true);
                    CallFragment callFragment = new CallFragment();
                    callFragment.setArguments(args);
                    // commitAllowingStateLoss, because the reply can arrive after the activity's
                    // state has been saved, when commit would throw IllegalStateException.
                    getFragmentManager().beginTransaction().add(android.R.id.content, callFragment).commitAllowingStateLoss();
                } catch (JSONException e) {
                    Log.e("catch", "catch");
                    e.printStackTrace();
                }
            }
        }, logError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("deviceid", androidid);
                return MyData;
            }
        };
        queue.add(MyStringRequest);
    }

    @Override
    public void onCallHangUp() {
        RequestQueue queue = newRequestQueue();
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, UrlCollection.CancelUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("rsscanceluser", response);
            }
        }, logError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                // Getset holds the room id from onCreate's reply, which is stored before
                // CallFragment is added.
                MyData.put("roomid", Getset.getInstance().getRoomid());
                MyData.put("deviceid", androidid);
                return MyData;
            }
        };
        queue.add(MyStringRequest);
        // Finishes at once without waiting for the reply; the queue keeps the request going, and
        // its response is only logged.
        finish();
    }

    @Override
    public void onCameraSwitch() {
        // A null handler means the outcome of the switch is never reported back.
        videoCapturer.switchCamera(null);
    }

    @Override
    public void onCaptureFormatChange(int width, int height, int framerate) {
        videoCapturer.changeCaptureFormat(width, height, framerate);
    }

    @Override
    public boolean onToggleMic() {
        // Returns the state after the flip: from enabled, one call disables the track and returns
        // false.
        localAudioTrack.setEnabled(!localAudioTrack.enabled());
        return localAudioTrack.enabled();
    }
}
