/*
 * Lazily builds one Retrofit whose interceptor, on every call, swaps in the scheme, host and port
 * of the current baseUrl() and adds the stored token. The path prefix stays the one baseUrl() gave
 * when the Retrofit was first built.
 */
package common.net;

import app.common.ApiConfig;
import app.common.util.PreferenceUtils;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Each request goes to the base URL in pref BASE_URL at the time it is made (the
 * environment switch writes it), else to ApiConfig's default, and carries the session token.
 */
public class RetrofitClient {

    /**
     * Null until the first getRetrofit call, which is synchronized so that concurrent first
     * callers share one instance.
     */
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // Read per request, not cached, so a changed BASE_URL applies to the next
                        // call without rebuilding Retrofit.
                        HttpUrl base = HttpUrl.get(baseUrl());
                        HttpUrl url = request.url().newBuilder()
                                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                        Request.Builder builder = request.newBuilder().url(url);
                        String token = PreferenceUtils.getToken();
                        // With no stored token, or an empty one, the request goes out without the
                        // header.
                        if (token != null && !token.isEmpty()) {
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static String baseUrl() {
        String url = PreferenceUtils.getString("BASE_URL");
        // A missing or empty preference falls back to the built-in default.
        return url == null || url.isEmpty() ? ApiConfig.BASE_URL : url;
    }
}
