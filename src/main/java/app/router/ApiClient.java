package app.router;

import app.router.api.ApiService;
import common.net.RetrofitClient;

/**
 * Holder of the common back-office API (configuration, organisation and agent details, uploads, SMS codes).
 */
public class ApiClient {

    public static ApiService service;

    public static ApiService getService() {
        if (service == null) {
            service = RetrofitClient.getRetrofit().create(ApiService.class);
        }
        return service;
    }
}
