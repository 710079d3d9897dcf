/*
 * Creates the MachineApi proxy from the shared Retrofit client on the first getService call, then
 * returns that same proxy.
 */
package app.machine.network;

import common.net.RetrofitClient;
import app.machine.network.api.MachineApi;

public class MachineNetwork {

    public static MachineApi service;

    public static MachineApi getService() {
        if (service == null) {
            service = RetrofitClient.getRetrofit().create(MachineApi.class);
        }
        return service;
    }
}
