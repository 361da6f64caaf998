/*
 * Robolectric tests of the launch flow. MainActivity shows the intro slide and keeps only that one
 * fragment across re-creation, and the slide's button swaps in LivecallFragment. That screen
 * requests permissions when some are missing, requests none when all are granted, and its start
 * button starts ConnectActivity.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.renvano.live.video.calls.make.newfriendswithrandom.Fragment.LivecallFragment;
import com.renvano.live.video.calls.make.newfriendswithrandom.util.AppIntroSampleSlider;
import com.renvano.live.video.calls.make.newfriendswithrandom.videocall.ConnectActivity;
import com.randomchat.randomvideochat.randomvideocallingmakefriends.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Fragment shown(MainActivity activity) {
        // Fragment transactions commit asynchronously on the main looper; idling it first lets the
        // lookup see the latest commit.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static MainActivity openLiveCall() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click reaches MainActivity.onIntroDone through the slide layout's onClick attribute.
        activity.findViewById(R.id.btn_intro_next).performClick();
        assertTrue(shown(activity) instanceof LivecallFragment);
        return activity;
    }

    @Test
    public void launcherShowsIntroSlideKeptOnRecreateAndItsButtonOpensLiveCall() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shown(controller.get()) instanceof AppIntroSampleSlider);

        // After recreate, onCreate sees saved state and must not add a second slide; the fragment
        // count of one proves no duplicate.
        controller.recreate();
        assertTrue(shown(controller.get()) instanceof AppIntroSampleSlider);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());

        controller.get().findViewById(R.id.btn_intro_next).performClick();
        assertTrue(shown(controller.get()) instanceof LivecallFragment);
    }

    @Test
    public void liveCallAsksForMissingPermissionsAndStartOpensConnect() {
        MainActivity activity = openLiveCall();
        ShadowActivity shadow = shadowOf(activity);
        // With nothing granted, the live-call screen's permission request uses request code 1;
        // only RECORD_AUDIO is checked among the requested names.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));

        activity.findViewById(R.id.btnstart).performClick();
        // The start button's intent must name ConnectActivity.
        assertEquals(ConnectActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveCallAsksNothingWhenAllPermissionsAreGranted() {
        // With all ten of these granted, opening the live-call screen must request nothing, so no
        // last request is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAPTURE_VIDEO_OUTPUT, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(shadowOf(openLiveCall()).getLastRequestedPermission());
    }
}
