/*
 * Holds a single MerchantApiService instance built from the shared Retrofit client.
 */
package app.module.merchant.network;

import common.net.RetrofitClient;
import app.merchant.network.api.MerchantApiService;

public class MerchantNetWork {
    public static MerchantApiService service;

    // Creates the API service on first use
    public static MerchantApiService getService() {
        if (service == null) {
            // Retrofit generates the implementation from the interface's annotations, and later
            // calls reuse the stored instance.
            service = RetrofitClient.getRetrofit().create(MerchantApiService.class);
        }
        return service;
    }
}
