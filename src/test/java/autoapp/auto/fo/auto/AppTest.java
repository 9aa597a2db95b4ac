package autoapp.auto.fo.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import autoapp.auto.fo.auto.Fragments.PhoneNumber_fragment;
import autoapp.auto.fo.auto.Maps.SplashActivity;
import autoapp.auto.fo.auto.Utils.RetrofitUtil;

import backend.BackendServer;

import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One server for every test in the JVM; the null check binds it and sets the base URL
     * properties only once.
     */
    protected static BackendServer backend;
    /**
     * Static so that each sign-up, across all tests, gets an unused number: "+298100000", then
     * "+298100001", and so on.
     */
    private static int users = 100000;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            // Port 0 lets the system pick a free port; url() then gives the address that the app's
            // base URLs point to.
            backend = new BackendServer(0);
            System.setProperty("auto.baseUrl", backend.url());
            System.setProperty("auto.wpBaseUrl", backend.url());
        }
        app = RuntimeEnvironment.getApplication();
        // frames only as the clock moves: the screens' endless animations would otherwise never let the looper idle
        ShadowChoreographer.setPaused(true);
        // The app keeps these in static fields, which outlive a test, so each test starts from the
        // same state.
        RetrofitUtil.authorized = true;
        MainActivity.context = null;
        SplashActivity.isActive = false;
        PhoneNumber_fragment.phonenumber = "";
    }

    /** A new user, signed up and validated as the intro does it, with the number and token stored. */
    protected String signIn() throws Exception {
        String phone = "+298" + users++;
        OkHttpClient http = new OkHttpClient();
        RequestBody empty = RequestBody.create(null, new byte[0]);
        // The response is closed unread; only the SMS the backend records matters here.
        http.newCall(new Request.Builder().url(backend.url() + "mobile/signup/" + phone).post(empty).build()).execute().close();
        String sms = backend.lastSms(phone);
        String answer = http.newCall(new Request.Builder().url(backend.url() + "mobile/validate/" + phone + "/"
                + sms.substring(sms.length() - 4)).post(empty).build()).execute().body().string();
        // firstStart false makes the launcher skip the intro, and the number and token are where
        // the app looks for them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("phoneNumber", phone).putBoolean("firstStart", false).commit();
        app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("token", new JsonParser().parse(answer).getAsJsonObject().get("token").getAsString()).commit();
        return phone;
    }

    /** The payment service's callback once it has attached a card for the user. */
    protected void cardAttached(String phone) throws Exception {
        // MD5 of the same fields the query sends, in query order, followed by a fixed key. "%032x"
        // keeps the leading zeros that BigInteger's own hex output would drop.
        String digest = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("1" + phone + "4242444444XXXXXX4444merchant-secret").getBytes(StandardCharsets.UTF_8))));
        // The phone is URL-encoded because a raw '+' in a query reads as a space.
        new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "mobile/payment/subscribe/callback?txnid=1&orderid="
                + URLEncoder.encode(phone, "UTF-8") + "&subscriptionid=4242&cardno=444444XXXXXX4444&hash=" + digest).build()).execute().close();
    }

    /** The launcher, and the screen it leads to. */
    protected <T extends Activity> T launch(Intent intent, Class<T> leadsTo) {
        // The launcher only redirects; next() opens the screen it started.
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return next(leadsTo);
    }

    /** Opens the activity the app started last, which must be of the given class. */
    protected <T extends Activity> T next(Class<T> expected) {
        // This takes the intent off the queue, so each started activity can be opened only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Lets work posted during setup run before the caller checks the screen.
        run();
        return activity;
    }

    /** The main screen with a pickup address typed in and the device's position known. */
    protected MainActivity mainScreen(String street, double latitude, double longitude) {
        MainActivity main = launch(new Intent(), MainActivity.class);
        type(main, R.id.street, street);
        type(main, R.id.street_number, "3");
        type(main, R.id.town, "Tórshavn");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The position is sent to the listeners the screen registered during setup.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        return main;
    }

    /** A handler of the main looper that counts the tasks it runs. */
    public static class Counting extends Handler {
        public int runs;

        @Override
        public void dispatchMessage(Message message) {
            runs++;
            super.dispatchMessage(message);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
        run();
    }

    /** Runs what is due on the main looper, with a few frames. */
    protected static void run() {
        // 100 ms of looper time; with the choreographer paused, frames come only from this clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper, its clock moving on, until the condition holds: replies come from another thread. */
    protected static void until(String what, Callable<Boolean> condition) throws Exception {
        // A ten-second wall-clock limit. The sleep gives the network thread time, and run()
        // delivers its callbacks.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
            Thread.sleep(10);
            run();
        }
    }

    protected void untilToast(int text) throws Exception {
        untilToast(app.getString(text));
    }

    protected static void untilToast(String text) throws Exception {
        // valueOf turns a missing toast into "null" so startsWith cannot throw. A prefix match
        // also accepts toasts with text appended.
        until("toast " + text, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }
}
