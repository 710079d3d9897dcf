/*
 * Lazily creates one Retrofit proxy for ApiService on the first getService call, then returns that
 * same instance.
 */
package app.api.client;

import app.api.service.ApiService;

import common.net.RetrofitClient;

public class ApiServiceHolder {

    public static ApiService service;

    public static ApiService getService() {
        if (service == null) {
            service = RetrofitClient.getRetrofit().create(ApiService.class);
        }
        return service;
    }
}
