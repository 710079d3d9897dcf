/*
 * Static setters that put an ActivityComponent into MainActivity's mainPresenter field and an
 * AgentViewModel into its mAppCache field.
 */
package app.home;

import com.galbevo.xfhb.ui.main.MainActivity;

import app.viewmodel.AgentViewModel;

// Assigns the injected fields of MainActivity.
public final class MainActivityInjections {
    public static void setActivityComponent(MainActivity instance, ActivityComponent value) {
        instance.mainPresenter = value;
    }

    public static void setCallback(MainActivity instance, AgentViewModel value) {
        instance.mAppCache = value;
    }
}
