/*
 * Shows a screen with a start button that opens ConnectActivity, and requests the call-related
 * runtime permissions each time its view is built. onCreateView triggers the permission check
 * before it wires the button, so the prompt can appear while the button is already usable. Each
 * private check asks ContextCompat whether the host activity holds one permission. If any tested
 * permission is missing, the whole set is requested in one dialog, and the answer goes to the host
 * activity's callback.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renvano.live.video.calls.make.newfriendswithrandom.videocall.ConnectActivity;
import com.randomchat.randomvideochat.randomvideocallingmakefriends.R;

public class LivecallFragment extends Fragment {

    Button btnstart;


    public LivecallFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_livecall, container, false);
        // Runs on every view creation, so coming back to this fragment prompts again while any
        // tested permission is still denied.
        requestAppPermissions();
        btnstart = view.findViewById(R.id.btnstart);
        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is the launch context; getActivity() is non-null here because
                // clicks only reach an attached fragment's view.
                Intent myintent = new Intent(getActivity(), ConnectActivity.class);
                startActivity(myintent);
            }
        });
        return view;
    }

    private void requestAppPermissions() {
        // On API levels below 21 nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The checks short-circuit at the first one that is not granted. CAPTURE_VIDEO_OUTPUT
            // is requested below but not tested here, so its status alone never triggers the
            // dialog.
            if (!hasinternetPermissions() || !hasNetworkstatePermissions() || !CAMERA() ||
                    !CHANGE_NETWORK_STATE() || !MODIFY_AUDIO_SETTINGS() ||
                    !RECORD_AUDIO() || !BLUETOOTH() || !WRITE_EXTERNAL_STORAGE() || !READ_EXTERNAL_STORAGE()) {
                // Request code 1 identifies this batch in the host activity's
                // onRequestPermissionsResult; already-granted entries are returned as granted
                // without being asked again.
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.CHANGE_NETWORK_STATE,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.INTERNET,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.CAPTURE_VIDEO_OUTPUT,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1);
                return;
            }
        }


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean hasinternetPermissions() {
        return (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean hasNetworkstatePermissions() {
        return (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean CAMERA() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean CHANGE_NETWORK_STATE() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean MODIFY_AUDIO_SETTINGS() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean RECORD_AUDIO() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean BLUETOOTH() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean WRITE_EXTERNAL_STORAGE() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean ACCESS_NETWORK_STATE() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean CAPTURE_VIDEO_OUTPUT() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAPTURE_VIDEO_OUTPUT) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean READ_PHONE_STATE() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean READ_EXTERNAL_STORAGE() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
}
