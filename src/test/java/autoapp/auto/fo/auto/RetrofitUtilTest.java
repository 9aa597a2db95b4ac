/*
 * Checks how RetrofitUtil reacts to a refused session and to a network that asks for a login. The
 * first test spoils the stored token before a confirm call and expects the intro login screen and
 * a cleared authorized flag. The second points a Retrofit client at a local server that answers
 * every request with status 511. It expects one notification for the first answer and none for the
 * second, and once the server is stopped it expects the generic failure toast.
 */
package autoapp.auto.fo.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import autoapp.auto.fo.auto.Data.WPInterface;
import autoapp.auto.fo.auto.Utils.RetrofitUtil;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtilTest extends AppTest {

    @Test
    public void aCallWithoutAValidSessionSendsTheUserToTheIntroAndStopsPolling() throws Exception {
        signIn();
        click(mainScreen("Áarvegur", 62.0, -6.7).findViewById(R.id.order_taxi));
        verify screen = next(verify.class);
        // Only the stored token is changed, after sign-in, so the confirm that follows is the call
        // that meets the spoiled session.
        app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        click(screen.findViewById(R.id.confirm));
        until("the intro", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(IntroLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RetrofitUtil.authorized);
    }

    @Test
    public void aNetworkLoginIsAskedForOnceAndAFailedCallSaysSo() throws Exception {
        signIn();
        launch(new Intent(), MainActivity.class);
        // Port 0 lets the system pick a free port, and the length -1 in sendResponseHeaders sends
        // the 511 with no body.
        HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger asked = new AtomicInteger();
        portal.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(511, -1);
            exchange.close();
        });
        portal.start();
        RetrofitUtil rUtil = new RetrofitUtil();
        WPInterface behindPortal = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + portal.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(WPInterface.class);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Retrofit hands a 511 to onResponse, which does nothing here, so the notification must
        // come from RetrofitUtil itself; only failures such as a refused connection reach
        // rUtil.onFailure.
        Callback<Object> failing = new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                rUtil.onFailure(call, t);
            }
        };

        rUtil.call(failing, behindPortal.getPage(545));
        until("the network login", () -> shadowOf(notifications).size() == 1);
        assertEquals("Tú mást rita inn á netverki", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
        notifications.cancelAll();
        rUtil.call(failing, behindPortal.getPage(545));
        // Waiting until the server has counted the second request ties the final zero count to
        // that second 511, which must not notify again.
        until("the second answer", () -> asked.get() == 2);
        portal.stop(0);
        rUtil.call(failing, behindPortal.getPage(545));
        untilToast("Ups, okkurt gekk galið...");
        assertEquals(0, shadowOf(notifications).size());
    }
}
