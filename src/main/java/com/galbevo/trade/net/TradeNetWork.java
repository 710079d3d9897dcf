package com.galbevo.trade.net;

import common.net.RetrofitClient;
import trade.api.TradeApi;

/**
 * Holds one shared TradeApi proxy.
 */
public class TradeNetWork {

    public static TradeApi service;

    /**
     * Built on the first call from RetrofitClient's Retrofit instance, then reused.
     */
    public static TradeApi getAuthApi() {
        if (service == null) {
            service = RetrofitClient.getRetrofit().create(TradeApi.class);
        }
        return service;
    }
}
