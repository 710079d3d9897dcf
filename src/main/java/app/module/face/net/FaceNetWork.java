package app.module.face.net;

import common.net.RetrofitClient;

/**
 * Holds one shared FaceApi proxy.
 */
public class FaceNetWork {

    public static FaceApi service;

    /**
     * Built on the first call from RetrofitClient's Retrofit instance, then reused.
     */
    public static FaceApi getFaceApi() {
        if (service == null) {
            service = RetrofitClient.getRetrofit().create(FaceApi.class);
        }
        return service;
    }
}
