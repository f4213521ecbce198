package com.example.driver.driverclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.example.driver.driverclient.activity.AddServicePositionActivity;
import com.example.driver.driverclient.activity.LoginActivity;
import com.example.driver.driverclient.myview.PullToRefreshView;
import com.example.driver.driverclient.network.HttpRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server that the app talks to in tests: one per test run, on the port that Maven
 * reserved (stub.port; UrlPath.BASE_PATH points there), started from a fresh seed for each test.
 * Robolectric loads the test classes anew for each kind of sandbox, so the running server is kept
 * in the system properties and called by name.
 */
public class Backend {

    public static void fresh() throws Exception {
        Object server = System.getProperties().get("stub.server");
        if (server == null) {
            System.getProperties().put("stub.server", StubServer.start(Integer.getInteger("stub.port")));
        } else {
            server.getClass().getMethod("reset").invoke(server);
        }
        newRequestQueue();
        // The app's in-process broadcasts go through one LocalBroadcastManager for the process; a
        // new one for each test, so that no screen of an earlier test still receives them.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * The last SMS code the server sent to phone (what a tester reads in its log).
     */
    public static String smsCode(String phone) throws Exception {
        Object server = System.getProperties().get("stub.server");
        return (String) server.getClass().getMethod("lastSmsCode", String.class).invoke(server, phone);
    }

    /**
     * Logs the seeded driver with this phone in through the login screen (password abc12345), so
     * that the preferences hold what a login stores; a test of a job behind the deposit check
     * begins after it.
     */
    public static void login(String phone) throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText("abc12345");
        activity.findViewById(R.id.login).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /**
     * Lets the main looper run (network answers arrive there) until done is true, at most 10 s.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /**
     * Pulls the list of a PullToRefreshView up past its end, as a user does to load the next page:
     * the view hands the pull to its footer listener.
     */
    public static void pullUp(PullToRefreshView view) {
        ((PullToRefreshView.OnFooterRefreshListener) ReflectionHelpers.getField(view, "onFooterRefreshListener")).onFooterRefresh(view);
    }

    /**
     * Waits until the ImageView shows the picture the server sends (ImageLoader hands it over after
     * its 100 ms batching delay): its middle pixel has the colour rgb, within a JPEG's error. The
     * seed's photos are 0x4A90D9. Needs GraphicsMode NATIVE.
     */
    public static void awaitPicture(ImageView view, int rgb) throws Exception {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!(view.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
            int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            return Math.abs(Color.red(p) - Color.red(rgb)) + Math.abs(Color.green(p) - Color.green(rgb))
                    + Math.abs(Color.blue(p) - Color.blue(rgb)) < 60;
        });
    }

    /**
     * Taps the photo view viewId, chooses "从相册选择" and answers the album and then the crop
     * screen as the system would: a small picture file, then a 300 x 300 bitmap of colour rgb in
     * extra "data".
     */
    public static void pickPhoto(Activity activity, int viewId, int rgb) throws Exception {
        activity.findViewById(viewId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(activity, rgb);
    }

    /**
     * Answers the crop screen (request 200) that activity just started with a bitmap of colour rgb.
     */
    public static void crop(Activity activity, int rgb) {
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(rgb);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    /**
     * Taps the car screen's service area, picks row of the driver's own areas in
     * AddServicePositionActivity, taps "确定" and hands its answer back.
     */
    public static void pickServiceArea(Activity activity, int row) throws Exception {
        activity.findViewById(R.id.add_position).performClick();
        Intent toPick = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddServicePositionActivity pick = Robolectric.buildActivity(AddServicePositionActivity.class, toPick).setup().get();
        ListView areas = (ListView) pick.findViewById(R.id.listview);
        await(() -> areas.getChildCount() > row);
        areas.performItemClick(areas.getChildAt(row), row, row);
        pick.findViewById(R.id.sure_add).performClick();
        shadowOf(activity).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /**
     * Delivers a push message ("type,id[,speech]") as the JPush service does: the broadcast that
     * the manifest's receiver (jpush.MyReceiver) gets; then lets the main looper run.
     */
    public static void push(String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                        .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app sends through one Volley queue for the process (HttpRequest.queue). Volley holds
     * back a request while one to the same path is on its way, until that one's answer is handed
     * over on the main looper; Robolectric empties the looper after each test, so an answer still
     * on its way then would hold back that path for good. Each test starts with a new queue.
     */
    private static void newRequestQueue() {
        RequestQueue old = ReflectionHelpers.getStaticField(HttpRequest.class, "queue");
        if (old != null) {
            old.stop();
            ReflectionHelpers.setStaticField(HttpRequest.class, "queue", null);
        }
    }
}
