/*
 * Robolectric tests of two helpers. One checks that SaveSharedPrefrence keeps each profile field
 * under its own key, readable by a fresh instance. The other checks that CommonMethods' click and
 * slide-up helpers each start their own animation type on a view.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void profileStoreKeepsEachFieldApartInMyPref() {
        SaveSharedPrefrence store = new SaveSharedPrefrence();
        store.saveGender(context, "female");
        store.savedate(context, "2001-02-03");
        store.saveLoginType(context, "facebook");
        store.saveimage(context, "photo.jpg");
        store.saveusername(context, "Ann");
        store.savefbname(context, "Ann FB");
        store.saveemail(context, "ann@example.com");

        // A second instance does the reading, so the values must come from the stored preferences,
        // not from fields of the writer.
        SaveSharedPrefrence reader = new SaveSharedPrefrence();
        assertEquals("female", reader.getKeyGender(context));
        assertEquals("2001-02-03", reader.getKeyDate(context));
        assertEquals("facebook", reader.getKeyLogintype(context));
        assertEquals("photo.jpg", reader.getKeyimage(context));
        assertEquals("Ann", reader.getKeyName(context));
        assertEquals("Ann FB", reader.getKeyfbName(context));
        assertEquals("ann@example.com", reader.getKeyEmailid(context));
        // Reads the store directly to pin its layout: file MyPref in mode 0 (private), key
        // key_name.
        assertEquals("Ann", context.getSharedPreferences("MyPref", 0).getString("key_name", ""));
    }

    @Test
    public void animationHelpersStartTheirOwnAnimation() {
        View view = new View(context);
        CommonMethods.animateClickEffect(context, view);
        assertTrue(view.getAnimation() instanceof ScaleAnimation);
        // The slide-up call replaces the view's animation, so the second check sees only the
        // latest one.
        CommonMethods.animateSlideUpEffect(context, view);
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
    }
}
