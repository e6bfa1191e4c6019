package com.melbevik.zyjx;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melbevik.zyjx.utils.Contact;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs once per JVM and its state is reset before each test, with
 * the signed-in user cleared. waitFor idles the main looper, where xUtils posts its callbacks from its own threads.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void resetBackend() {
        BackendServer.reset();
        prefs().edit().clear().commit();
        // as a user who let the app locate them on first start: the home tab then asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Lets replies still on their way to a screen land in this test, not in the next one's set-up. */
    @After
    public void settle() throws Exception {
        drain();
        // Glide's threads post their images to the main looper too: they are stopped before the next set-up
        Glide.tearDown();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the replies still on their way, and those that they send in turn, until none is left. */
    private static void drain() throws Exception {
        // xUtils runs its requests on this pool and posts each reply before the worker is free again
        Field http = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        http.setAccessible(true);
        ThreadPoolExecutor pool = ((PriorityExecutor) http.get(null)).getThreadPoolExecutor();
        // a reply run here may send the next request, so the pool is looked at after the replies have run
        for (int i = 0, quiet = 0; i < 500 && (i < 10 || quiet < 5); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Signs a seeded member in as the app does: its profile from api/My/userinfo into prefs "user". */
    protected static void login(String memberId) throws Exception {
        // a profile reply still on its way to the last member's screens would write that member back
        drain();
        HttpURLConnection c = (HttpURLConnection) new URL(Contact.addressurl + "api/My/userinfo").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("member_id=" + memberId).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (reply.get("recode").getAsInt() != 400)
            throw new IllegalArgumentException("no member " + memberId);
        JsonObject data = reply.getAsJsonObject("data");
        prefs().edit()
                .putString("member_id", data.get("member_id").getAsString())
                .putString("user_headimg", data.get("user_headimg").getAsString())
                .putString("tel", data.get("user_name").getAsString())
                .putInt("shop_id", data.get("shop_id").getAsInt())
                .commit();
    }

    /** A step of a test that may throw. */
    protected interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the app pointed at a port where nothing listens, so its requests fail as on a lost network. */
    protected static void offline(Step step) throws Exception {
        String server = Contact.addressurl;
        Contact.addressurl = "http://127.0.0.1:1/";
        try {
            step.run();
        } finally {
            Contact.addressurl = server;
        }
    }

    // A finger drag over a refresh layout: down pulls to refresh, up loads more
    protected static void pull(View layout, boolean down) {
        float y = layout.getHeight() / 2f, dy = down ? 300 : -300;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y + dy / 3, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), actions[i], 100, ys[i], 0));
    }

    /** Runs the main looper until the condition holds; fails after about 20 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met within 20 s");
    }
}
