package app.auth.net;

import app.auth.api.AuthApi;

import common.net.RetrofitClient;

/**
 * Holds one shared AuthApi proxy.
 */
public class AuthNetWork {

    public static AuthApi service;

    /**
     * Built on the first call from RetrofitClient's Retrofit instance, then reused.
     */
    public static AuthApi getAuthApi() {
        if (service == null) {
            service = RetrofitClient.getRetrofit().create(AuthApi.class);
        }
        return service;
    }
}
