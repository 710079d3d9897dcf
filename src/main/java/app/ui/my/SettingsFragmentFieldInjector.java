/*
 * Static setter that puts an AgentViewModel into a SettingsFragment's mAppCache.
 */
package app.ui.my;

import app.viewmodel.AgentViewModel;

public final class SettingsFragmentFieldInjector {

    public static void setAppCache(SettingsFragment instance, AgentViewModel appCache) {
        instance.mAppCache = appCache;
    }

}
