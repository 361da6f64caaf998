/*
 * Static UI and network helpers shared across screens: two view animations loaded from resources,
 * a connectivity test, and a modal dialog for when the network is down. The dialog reuses the
 * click animation on its own button before closing.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom.Helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.randomchat.randomvideochat.randomvideocallingmakefriends.R;

public class CommonMethods {


    public static void animateClickEffect(final Context context, View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(context,
                R.anim.click_effect);
        view.startAnimation(myAnim);
    }

    public static void animateSlideUpEffect(Context context, View view) {
        final Animation animationSlideDown = AnimationUtils
                .loadAnimation(context, R.anim.slide_out_down);
        view.startAnimation(animationSlideDown);
    }


    /**
     * Returns true only when an active network exists and reports itself connected. A null
     * context, no active network or any exception, such as a missing service, gives false.
     */
    public static boolean isConnectedToInternet(final Context context) {

        if (context == null)
            return false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }

        } catch (Exception e) {

        }

        return false;
    }

    /**
     * The context must be an Activity, because it is cast to one to read the display width. The
     * dialog cannot be dismissed with back or an outside touch, so its OK button is the only way
     * out.
     */
    public static void showNoInternetConnectionDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the custom layout's own shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.no_internet_connection_custom_dialog);
        dialog.setCancelable(false);

        final Button btnok = dialog
                .findViewById(R.id.btn_ok_no_internet_dialog);

        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The animation is started and the dialog is cancelled at once, so the effect may
                // barely be visible.
                animateClickEffect(context, btnok);
                dialog.cancel();

            }
        });

        Window window = dialog.getWindow();
        window.getAttributes();
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();

        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 95% of the display width; for example, a 1080-pixel-wide display gives
        // 1026 pixels.
        lp.width = (int) (display.getWidth() * 0.95);
        window.setAttributes(lp);
        dialog.show();

    }

}
