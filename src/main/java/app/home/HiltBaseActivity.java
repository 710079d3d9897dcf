/*
 * Base activity that lazily creates a Hilt activity component manager and uses it to inject
 * MainActivity before the base class's onCreate runs. The manager is created once under a lock and
 * published through a volatile field.
 */
package app.home;

import android.os.Bundle;

import com.galbevo.xfhb.ui.main.MainActivity;

import common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentImpl;
    public final Object componentLock = new Object();

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked check see a manager made by
        // another thread, and the second check inside the lock stops two managers being created.
        if (this.componentImpl == null) {
            synchronized (this.componentLock) {
                if (this.componentImpl == null) {
                    this.componentImpl = createComponentManager();
                }
            }
        }
        return this.componentImpl;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void injectIfNeeded() {
        // The casts assume the generated component implements MainActivityInjector and the
        // concrete activity is MainActivity; any other subclass fails here with
        // ClassCastException.
        MainActivityInjector mainActivityInjector = (MainActivityInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        mainActivityInjector.injectMainActivity((MainActivity) this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection comes before super.onCreate so injected fields are already set during the base
        // class's onCreate.
        injectIfNeeded();
        super.onCreate(bundle);
    }
}
