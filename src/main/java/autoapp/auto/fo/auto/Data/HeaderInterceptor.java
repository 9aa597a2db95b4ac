/*
 * Adds a bearer token and a fixed User-Agent to each request that passes through this OkHttp
 * interceptor. The token is read from the app's private preferences file, reached through the
 * static context held by MainActivity.
 */
package autoapp.auto.fo.auto.Data;

import android.content.Context;
import android.content.SharedPreferences;

import autoapp.auto.fo.auto.MainActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    public static final String PREFSFILE = "PrefsFile";

    @Override
    public Response intercept(Chain chain) throws IOException {


        Request original = chain.request();

        // If that static context is null, no token is read and the Authorization header carries an
        // empty token.
        String userToken = "";
        if (MainActivity.context!=null)
        {
            SharedPreferences settings = MainActivity.context.getApplicationContext().getSharedPreferences(PREFSFILE, Context.MODE_PRIVATE);
            userToken = settings.getString("token","");

        }

        String auth = "Bearer "+userToken;

        // Removing each header before adding it leaves exactly one Authorization and one
        // User-Agent header, replacing any the caller set. The method and body are carried over
        // unchanged.
        Request request = original.newBuilder()
                .removeHeader("Authorization")
                .addHeader("Authorization", auth)
                .removeHeader("User-Agent")
                .addHeader("User-Agent","Auto Mobile client, Retrofit2, version:")
                .method(original.method(), original.body())
                .build();

        return chain.proceed(request);
    }


}
