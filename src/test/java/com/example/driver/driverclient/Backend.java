package com.example.driver.driverclient;

import android.os.Looper;
import android.widget.EditText;

import com.example.driver.driverclient.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.StubServer;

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
     * Delivers a push message ("type,id[,speech]") as the JPush service does: the broadcast that
     * the manifest's receiver (jpush.MyReceiver) gets; then lets the main looper run.
     */
    public static void push(String message) {
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(
                new android.content.Intent(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED)
                        .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app sends through one Volley queue for the process (HttpRequest.queue). Volley holds
     * back a request while one to the same path is on its way, until that one's answer is handed
     * over on the main looper; Robolectric empties the looper after each test, so an answer still
     * on its way then would hold back that path for good. Each test starts with a new queue.
     */
    private static void newRequestQueue() {
        com.android.volley.RequestQueue old = org.robolectric.util.ReflectionHelpers.getStaticField(
                com.example.driver.driverclient.network.HttpRequest.class, "queue");
        if (old != null) {
            old.stop();
            org.robolectric.util.ReflectionHelpers.setStaticField(
                    com.example.driver.driverclient.network.HttpRequest.class, "queue", null);
        }
    }
}
