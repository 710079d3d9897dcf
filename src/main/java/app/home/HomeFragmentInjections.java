/*
 * Static setters that put a HomePresenter into mPresenter and an AgentViewModel into mAppCache on
 * a HomeFragment.
 */
package app.home;

import app.viewmodel.AgentViewModel;

// Assigns the injected fields of HomeFragment.
public final class HomeFragmentInjections {
    public static void setPresenter(HomeFragment instance, HomePresenter value) {
        instance.mPresenter = value;
    }

    public static void setCallback(HomeFragment instance, AgentViewModel value) {
        instance.mAppCache = value;
    }
}
