/*
 * Shows the intro slide in the activity's content area on first creation and swaps it for the
 * live-call fragment when the slide's button calls onIntroDone. Both steps go through the support
 * fragment manager, which keeps whichever fragment is shown across re-creation.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.renvano.live.video.calls.make.newfriendswithrandom.Fragment.LivecallFragment;
import com.renvano.live.video.calls.make.newfriendswithrandom.util.AppIntroSampleSlider;
import com.randomchat.randomvideochat.randomvideocallingmakefriends.R;

/**
 * Launcher: shows the intro slide, whose button opens the live-call screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, AppIntroSampleSlider.newInstance(R.layout.intro_slide))
                    .commit();
        }
    }

    /** The intro slide's button (android:onClick in intro_slide). */
    public void onIntroDone(View view) {
        // Replace with no back-stack entry drops the intro slide for good, so Back leaves the
        // activity instead of returning to the slide.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new LivecallFragment())
                .commit();
    }
}
