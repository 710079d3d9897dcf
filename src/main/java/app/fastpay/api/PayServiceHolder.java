/*
 * Creates the PayApi proxy from the shared Retrofit instance on first call, then returns that same
 * cached proxy.
 */
package app.fastpay.api;

import common.net.RetrofitClient;
import app.fastpay.api.service.PayApi;

public class PayServiceHolder {

    public static PayApi service;

    public static PayApi getService() {
        if (service == null) {
            service = RetrofitClient.getRetrofit().create(PayApi.class);
        }
        return service;
    }

}
