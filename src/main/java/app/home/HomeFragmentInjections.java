package app.home;

import app.viewmodel.AgentViewModel;

// Assigns the injected fields of HomeFragment.
public final class HomeFragmentInjections {
    /**
     * Plain field stores that replace any earlier value; the injector calls them.
     */
    public static void setPresenter(HomeFragment instance, HomePresenter value) {
        instance.presenter = value;
    }

    public static void setCallback(HomeFragment instance, AgentViewModel value) {
        instance.callback = value;
    }
}
