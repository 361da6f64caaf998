/*
 * Drives ConnectActivity under Robolectric against AppServer and checks the server's rooms and
 * reports once the requests land. Each test gets a fresh server on a free port, proxy settings and
 * a socket factory that trusts it, plus a cleared Getset, and all of this is undone afterwards.
 * Volley replies come back on worker threads and are delivered through the main looper, so tests
 * poll with await, or sleep, and then idle the looper before asserting.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;

import com.renvano.live.video.calls.make.newfriendswithrandom.Helper.Getset;
import com.randomchat.randomvideochat.randomvideocallingmakefriends.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import appserver.AppServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs ConnectActivity against the app server stand-in, reached over TLS through the HTTPS proxy setting. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // TLS here is the JVM's own, as on the stand-in
public class ConnectActivityTest {
    private AppServer server;
    /**
     * Saved so stopServer can restore the JVM-wide default; otherwise later tests would trust only
     * this server's certificate.
     */
    private final SSLSocketFactory systemTls = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the proxy take any free port, which the proxy properties below then name.
        server = AppServer.start(0);
        // The proxy properties make HttpsURLConnection, the stack Volley uses here, tunnel every
        // HTTPS host through the server's CONNECT proxy; the socket factory trusts the server's
        // self-signed certificate.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.ssl.getSocketFactory());
        // Clears the Getset singleton so one test's room and partner ids cannot leak into the
        // next.
        Getset.instance = null;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(systemTls);
    }

    /**
     * Polls for up to 10 seconds and idles the main looper on each pass so that delivered Volley
     * responses run; it fails with "timed out" past the deadline.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static CallFragment callFragment(Activity activity) {
        return (CallFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Sets the ANDROID_ID the activity will post, then waits until CallFragment is added and has
     * created its view, which only happens after the room reply.
     */
    private static ConnectActivity connect(String deviceid) throws InterruptedException {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceid);
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        await(() -> callFragment(activity) != null && callFragment(activity).getView() != null);
        return activity;
    }

    @Test
    public void connectPairsTwoDevicesAndShowsTheCallWithTheRoomId() throws Exception {
        connect("device-a");
        String room = Getset.getInstance().getRoomid();
        // The first device is alone in a new room, so the reply names no partner and Getset's
        // androidid is empty.
        assertEquals("", Getset.getInstance().getAndroidid());

        ConnectActivity second = connect("device-b");
        // The second device joins the waiting room, so the room id is unchanged and the partner is
        // device-a; the server lists both ids in join order.
        assertEquals(room, Getset.getInstance().getRoomid());
        assertEquals("device-a", Getset.getInstance().getAndroidid());
        assertEquals(room, callFragment(second).getArguments().getString("org.appspot.apprtc.ROOMID"));
        assertEquals(List.of("device-a", "device-b"), server.rooms.get(room));
    }

    @Test
    public void withoutConnectionTheDialogShowsAndNoRoomIsAsked() throws Exception {
        // No active network, so the no-internet dialog path is expected.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok_no_internet_dialog).performClick();
        assertFalse(dialog.isShowing());

        // The pause gives any stray request time to reach the server before checking that no room
        // was created.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.rooms.isEmpty());
        assertNull(callFragment(activity));
    }

    @Test
    public void leavingBeforeTheRoomIsAnsweredShowsNoCall() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-a");
        ActivityController<ConnectActivity> controller;
        // Holding the server's monitor blocks its synchronized join, so the room reply cannot be
        // produced until the activity is already destroyed.
        synchronized (server) { // the room is answered only after the user has left
            controller = Robolectric.buildActivity(ConnectActivity.class).setup().pause().stop().destroy();
        }
        // A non-empty rooms map shows join ran; the sleep and idle then deliver the reply, which
        // must add no CallFragment to the destroyed activity.
        await(() -> !server.rooms.isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(callFragment(controller.get()));
    }

    @Test
    public void controlsActOnTheCallAndDisconnectLeavesTheRoom() throws Exception {
        ConnectActivity activity = connect("device-a");
        ImageButton mic = activity.findViewById(R.id.button_call_toggle_mic);
        mic.performClick();
        // The first click disables the track, and the button dims to 0.3 and shows the mic-off
        // icon; the second click restores both.
        assertFalse(activity.localAudioTrack.enabled());
        assertEquals(0.3f, mic.getAlpha(), 0.001f);
        assertEquals(R.drawable.ic_mic_off_black_24dp, shadowOf(mic.getDrawable()).getCreatedFromResId());
        mic.performClick();
        assertTrue(activity.localAudioTrack.enabled());
        assertEquals(1.0f, mic.getAlpha(), 0.001f);
        assertEquals(R.drawable.ic_mic_black_24dp, shadowOf(mic.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.button_call_switch_camera).performClick();
        assertFalse(activity.videoCapturer.frontCamera);
        // Goes through the fragment's callEvents, which reach the activity's onCaptureFormatChange
        // and so the capturer.
        callFragment(activity).callEvents.onCaptureFormatChange(640, 480, 15);
        assertEquals(480, activity.videoCapturer.height);

        View disconnect = activity.findViewById(R.id.btn_call_disconnect);
        // The real disconnect button starts hidden; its invisible twin only shows a toast and does
        // not finish the activity.
        assertEquals(View.GONE, disconnect.getVisibility());
        activity.findViewById(R.id.btn_call_disconnect_invisible).performClick();
        assertEquals("You can disconnect call after 5 seconds.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Advances 8 seconds of looper time, past the 5-second wait, after which the disconnect
        // button and the live view are visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, disconnect.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live).getVisibility());
        disconnect.performClick();
        assertTrue(activity.isFinishing());
        // An empty rooms map shows that the hang-up's cancel request reached the server after
        // finish.
        await(() -> server.rooms.isEmpty());
    }

    @Test
    public void reportRowSendsItsReasonToThePartnerAndHangsUpWhileCloseOnlyFinishes() throws Exception {
        // A partner already waits in room 1, so device-a is paired with it and has someone to
        // report.
        server.join("partner");
        ConnectActivity activity = connect("device-a");
        activity.findViewById(R.id.btn_report_admin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.llayout_reportlanguage).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // The report row sends its reason to the server and hangs up, which leaves only the
        // partner in room 1.
        await(() -> server.reports.size() == 1 && server.rooms.get("1").equals(List.of("partner")));
        assertEquals(Map.of("deviceidFrom", "device-a", "deviceidTo", "partner",
                "report", activity.getString(R.string.reportlanguage)), server.reports.get(0));

        // device-b starts a new room alone; closing the report dialog only finishes, so the report
        // count stays at one.
        ConnectActivity alone = connect("device-b");
        alone.findViewById(R.id.btn_report_admin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(alone.isFinishing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.reports.size());
    }
}
