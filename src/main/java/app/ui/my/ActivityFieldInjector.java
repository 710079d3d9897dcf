/*
 * Static setter that stores an AgentViewModel into a MerchantInfoActivity's appCache field for
 * injection.
 */
package app.ui.my;

import com.galbevo.xfhb.ui.my.MerchantInfoActivity;

import app.viewmodel.AgentViewModel;

public final class ActivityFieldInjector {

    public static void setAppCache(MerchantInfoActivity instance, AgentViewModel appCache) {
        instance.appCache = appCache;
    }

}
