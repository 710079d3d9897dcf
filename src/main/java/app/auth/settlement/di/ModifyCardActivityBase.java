/*
 * Base activity in the Hilt style that injects ModifyCardActivity before the superclass onCreate
 * runs. On first use it builds an ActivityComponentManager and asks it for the generated
 * component. It casts that component to ModifyCardInjector and calls inject on this activity cast
 * to ModifyCardActivity. Each instance keeps one manager in a volatile field guarded by lock.
 */
package app.auth.settlement.di;

import android.os.Bundle;

import com.galbevo.auth.ui.settlement.ModifyCardActivity;

import common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ModifyCardActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager component;
    public final Object lock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first, so injected fields are already set when BaseActivity's onCreate
        // runs.
        injectSelf();
        super.onCreate(savedInstanceState);
    }

    public void injectSelf() {
        ModifyCardInjector injector = (ModifyCardInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.inject((ModifyCardActivity) this);
    }

    // Created lazily with double-checked locking.
    public final ActivityComponentManager getComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public ActivityComponentManager createComponent() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponent().generatedComponent();
    }
}
