/*
 * Holds the in-call controls for a video call and passes user actions up to the host activity
 * through OnCallEvents. onCreateView wires the hang-up, camera switch, mute and report buttons. An
 * 8-second timer keeps a placeholder in front of the real hang-up button until it finishes.
 * onStart reads the arguments and hides the camera switch when the VIDEO_CALL flag is false. A
 * reason picked in the bottom report dialog is posted to the server with both device ids, and then
 * the call is hung up.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom.videocall;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renvano.live.video.calls.make.newfriendswithrandom.Helper.Getset;
import com.renvano.live.video.calls.make.newfriendswithrandom.Helper.UrlCollection;
import com.randomchat.randomvideochat.randomvideocallingmakefriends.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.RendererCommon;

/**
 * Fragment for incall manager.
 */
public class CallFragment extends Fragment {
    private ImageButton cameraSwitchButton;
    private RendererCommon.ScalingType scalingType;
    public ImageButton toggleMuteButton;
    /**
     * Set in onAttach, so each instance calls the activity it is attached to.
     */
    public OnCallEvents callEvents;
    /**
     * Shared singleton; its getAndroidid() supplies the deviceidTo value sent with a report.
     */
    Getset getset;
    public ImageButton btn_report_admin;
    private Handler customHandler = new Handler();
    private long startTime = 0L;
    public TextView tv_time, live;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    private boolean videoCallEnabled = true;
    /**
     * Started in onCreateView. The hang-up button and each report row cancel it before calling
     * onCallHangUp, so onFinish does not swap button visibility after the call is being ended.
     */
    CountDownTimer timercall;

    /**
     * Call control interface for container activity.
     */
    public interface OnCallEvents {
        void onCallHangUp();

        void onCameraSwitch();

        void onCaptureFormatChange(int width, int height, int framerate);

        /**
         * Returns the resulting mic state, which the mute listener uses to set the button's
         * opacity.
         */
        boolean onToggleMic();
    }

    String roomId;
    /**
     * This device's ANDROID_ID, filled in onCreateView and sent as deviceidFrom in ReportPerson.
     */
    String androidid;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View controlView = inflater.inflate(R.layout.fragment_call, container, false);
        tv_time = controlView.findViewById(R.id.tv_time);
        live = controlView.findViewById(R.id.live);

        // Create UI controls.
        final ImageButton disconnectButton = controlView.findViewById(R.id.btn_call_disconnect);

        final ImageButton placeholderDisconnectButton = controlView.findViewById(R.id.btn_call_disconnect_invisible);

        cameraSwitchButton = controlView.findViewById(R.id.button_call_switch_camera);
        btn_report_admin = controlView.findViewById(R.id.btn_report_admin);
        toggleMuteButton = controlView.findViewById(R.id.button_call_toggle_mic);
        // Read here, before any button can be tapped, so it is already set when a report is sent.
        androidid = Settings.Secure.getString(getActivity().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
        getset = Getset.getInstance();

        // Add buttons click events.
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                timercall.cancel();
                callEvents.onCallHangUp();
                Log.e("hangup","disconnect");
            }
        });

        btn_report_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 showDialog();

            }
        });



        cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callEvents.onCameraSwitch();


            }
        });


        toggleMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // muteCount flips between 0 and 1 on each tap. A tap at 0 switches the icon to mic
                // off and sets 1; the next tap goes back to 0 and the mic on icon. The icon
                // follows this local counter, while the opacity below follows what onToggleMic
                // returns.
                if(muteCount==0){
                    toggleMuteButton.setImageResource(R.drawable.ic_mic_off_black_24dp);

                    muteCount++;
                }
                else {
                    muteCount--;
                    toggleMuteButton.setImageResource(R.drawable.ic_mic_black_24dp);

                }
                boolean enabled = callEvents.onToggleMic();
                // Full opacity when the mic is reported on; 0.3 when it is off.
                toggleMuteButton.setAlpha(enabled ? 1.0f : 0.3f);

            }
        });


        // Keeps the real disconnect button hidden for the first seconds of the call.
        timercall = new CountDownTimer(8000, 1000) {

            // Fires every 1000 ms, but only the end of the 8000 ms countdown matters.
            public void onTick(long millisUntilFinished) {
            }

            // When the countdown ends, the real disconnect button and the live indicator appear,
            // and the placeholder is removed from layout.
            public void onFinish() {

                disconnectButton.setVisibility(View.VISIBLE);
                live.setVisibility(View.VISIBLE);
                placeholderDisconnectButton.setVisibility(View.GONE);

            }
        }.start();

        // Until the timer finishes, taps on the hang-up position land on this placeholder and only
        // show a toast.
        placeholderDisconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Toast.makeText(getActivity(), "You can disconnect call after 5 seconds.", Toast.LENGTH_SHORT).show();

            }
        });



        return controlView;
    }

    /**
     * 0 while the mic on icon shows, 1 while the mic off icon shows; changed only by the mute
     * listener.
     */
    int muteCount = 0;
    @Override
    public void onStart() {
        super.onStart();
        Log.e("start","resume");


        // The argument keys use AppRTC names. A missing VIDEO_CALL flag defaults to true.
        Bundle args = getArguments();
        if (args != null) {
            String url = args.getString("org.appspot.apprtc.ROOMID");
            // Video call enabled flag.
            videoCallEnabled = args.getBoolean("org.appspot.apprtc.VIDEO_CALL", true);
            if (videoCallEnabled) {
                args.getBoolean("org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER", false);
            }

        }


        // With no arguments, videoCallEnabled keeps its initial true value and the switch stays
        // visible.
        if (!videoCallEnabled) {
            cameraSwitchButton.setVisibility(View.INVISIBLE);
        }
    }

       @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement OnCallEvents.
        callEvents = (OnCallEvents) activity;

        startTime = SystemClock.uptimeMillis();
    }

    /**
     * Each of the three report rows sends its own reason text through ReportPerson, dismisses the
     * dialog, cancels timercall and hangs up. The close icon finishes the whole activity instead.
     */
    public void showDialog()
    {
// report dialog shown at the bottom of the screen
        final Dialog dialog = new Dialog(getActivity(),R.style.DialogSlideAnim);
        Window window = dialog.getWindow();
        // Anchors the dialog to the bottom edge of the screen and sizes it to its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Android requires requestWindowFeature to be called before setContentView; otherwise it
        // throws once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom);
        LinearLayout reportNudity = dialog.findViewById(R.id.llayout_reportnudity);
        LinearLayout reportLanguage = dialog.findViewById(R.id.llayout_reportlanguage);
        LinearLayout reportSpam = dialog.findViewById(R.id.llayout_reportspam);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        TextView tv_reportlanguage = dialog.findViewById(R.id.tv_reportlanguage);
        TextView tv_reportnudity = dialog.findViewById(R.id.tv_reportnudity);

        TextView tv_reportspam = dialog.findViewById(R.id.tv_reportspam);
        // Each report reason is the label text of its row in dialog_bottom, read once when the
        // dialog is built. Changing a label in the layout therefore changes what is sent to the
        // server.
        String reportspam = tv_reportspam.getText().toString();
        String reportlanguage = tv_reportlanguage.getText().toString();
        String reportnudity = tv_reportnudity.getText().toString();

        reportNudity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportPerson(reportnudity);

                dialog.dismiss();

                timercall.cancel();

                callEvents.onCallHangUp();
            }
        });

        reportLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportPerson(reportlanguage);

                dialog.dismiss();

                timercall.cancel();

                callEvents.onCallHangUp();
            }
        });

        reportSpam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportPerson(reportspam);

                dialog.dismiss();

                timercall.cancel();

                callEvents.onCallHangUp();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        });

        dialog.show();
    }
    /**
     * Posts a report to UrlCollection.ReportUser with the form fields deviceidFrom, deviceidTo and
     * report. Nothing is returned to the caller: the reply is only logged. Every caller in this
     * class dismisses the dialog and hangs up right after this call, without waiting for the
     * response.
     */
    public void ReportPerson(final String reports)
    {
        // Each call creates a new request queue, stopped once its request is answered.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, UrlCollection.ReportUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //This code is executed if the server responds, whether or not the response contains data.
                //The String 'response' contains the server's response.
                queue.stop();
                try {
                    Log.e("rssreportuser",response);
                    // Parsed only to check that the body is JSON; a non-JSON reply ends up in the
                    // catch below and is logged.
                    new JSONObject(response);


                } catch (JSONException e) {
                    Log.e("catch","catch");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                queue.stop();
                Log.d("Error.Response",error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("deviceidFrom", androidid);
                MyData.put("deviceidTo",getset.getAndroidid());
                MyData.put("report",reports);
                return MyData;
            }
        };

        // The queue returned by newRequestQueue is already started, so adding the request is
        // enough to send it.
        queue.add(MyStringRequest);
    }


}
