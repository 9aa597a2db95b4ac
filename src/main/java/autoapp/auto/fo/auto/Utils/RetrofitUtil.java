/*
 * Creates Retrofit clients for two base URLs and routes their responses through a wrapper that
 * handles some HTTP status codes itself. Both clients are built from one static OkHttp builder
 * that carries a header interceptor and 5-second timeouts. call enqueues a request and forwards
 * the result to the caller's callback, with two exceptions. A 401 opens the login screen and
 * clears the authorized flag, and a 511 posts a one-time network-login notification; in both cases
 * the caller's callback is not invoked. The static flags are shared by all instances.
 */
package autoapp.auto.fo.auto.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import autoapp.auto.fo.auto.Data.HeaderInterceptor;
import autoapp.auto.fo.auto.Data.StatusInterface;
import autoapp.auto.fo.auto.Data.WPInterface;
import autoapp.auto.fo.auto.IntroLogin;
import autoapp.auto.fo.auto.MainActivity;
import autoapp.auto.fo.auto.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    /**
     * The "auto.baseUrl" and "auto.wpBaseUrl" system properties override these base URLs when set;
     * otherwise the built-in defaults apply. Retrofit needs each base URL to end with a slash.
     */
    public static final String BASE_URL = System.getProperty("auto.baseUrl", "https://api.ride-service.example/");
    public static final String WP_BASE_URL = System.getProperty("auto.wpBaseUrl", "https://ride-service.example/");
    /**
     * Static, so settings added in any constructor apply to every client built from this builder
     * afterwards, across instances.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private String TAG = "RetrofitUtil";
    public static boolean authorized = true;
    /**
     * Set once the 511 notification has been posted, so repeated 511 responses do not post it
     * again. Cleared by a 401 or by any other response code.
     */
    private static boolean networkLoginNotified = false;
    public StatusInterface statusAPI;
    public WPInterface WPstatusAPI;


    public RetrofitUtil() {
        httpClient.interceptors().add(new HeaderInterceptor());
        httpClient.connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS);
        statusAPI = createRetrofit(BASE_URL).create(StatusInterface.class);
        WPstatusAPI = createRetrofit(WP_BASE_URL).create(WPInterface.class);

    }

    private Retrofit createRetrofit(String base_url) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
        // Retrofit tries converter factories in the order they were added. StringConverterFactory
        // therefore gets the first chance at each type, and Gson handles whatever it declines.
        return new Retrofit.Builder()
                .baseUrl(base_url)
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build()).build();
    }

    /**
     * Requires MainActivity.context to be set, because the 401 and 511 branches start activities
     * and post notifications from it.
     */
    public void call(final Callback callback, Call call) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                switch (response.code()) {
                    case 401:
                        // Launches IntroLogin from the static MainActivity context; the caller
                        // never hears about this response.
                        MainActivity.context.startActivity(new Intent(MainActivity.context, IntroLogin.class));
                        authorized = false;
                        networkLoginNotified = false;
                        break;
                    case 511:
                        if (!networkLoginNotified) {
                            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
                            notificationIntent.setData(Uri.parse("http://www.google.com"));
                            // With request code 0 and no flags, an existing matching PendingIntent
                            // is reused rather than replaced.
                            PendingIntent pi = PendingIntent.getActivity(MainActivity.context, 0, notificationIntent, 0);
                            Notification notification = new NotificationCompat.Builder(MainActivity.context)
                                    .setTicker(MainActivity.context.getResources().getString(R.string.no_internet1))
                                    .setSmallIcon(android.R.drawable.ic_menu_report_image)
                                    .setContentTitle("Tú mást rita inn á netverki").setContentIntent(pi)
                                    .build();
                            NotificationManager notificationManager = (NotificationManager) MainActivity.context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Posted under ID 0, so any later notify with ID 0 from this context
                            // replaces it.
                            notificationManager.notify(0, notification);
                            networkLoginNotified = true;
                        }
                        break;
                    default:
                        callback.onResponse(call, response);
                        networkLoginNotified = false;
                        break;
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Transport failures, such as hitting one of the 5-second timeouts, go straight to
                // the caller without status handling.
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * Failure handler a caller can delegate to. It shows a generic toast and logs the throwable's
     * message only when MainActivity.context is set, and it swallows any exception raised while
     * doing so.
     */
    public void onFailure(Call<?> call, Throwable t) {
        Context context = MainActivity.context;
        try {
            if (context != null) {
                Toast.makeText(MainActivity.context, "Ups, okkurt gekk galið...", Toast.LENGTH_SHORT).show();
                Log.e(TAG, t.getMessage() == null ? "error but no message" : t.getMessage());
            }
        } catch (Exception e) {

        }

    }

    public void responseHandler() {

    }

}
