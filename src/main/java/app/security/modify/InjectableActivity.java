/*
 * Fills the activity's fields from its dependency-injection component before the base onCreate
 * runs. The component manager is created on first use under a lock and then reused. injectMembers
 * treats the component as a ModifyPhoneInjector and passes this activity as a ModifyPhoneActivity,
 * so any other subclass fails that cast.
 */
package app.security.modify;

import android.os.Bundle;

import com.galbevo.xfhb.ui.security.ModifyPhoneActivity;

import common.base.BaseActivity;

/**
 * A hilt injectable class
 */
public abstract class InjectableActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;
    public final Object lock = new Object();

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponent() {
        // Double-checked locking: the volatile field makes a manager built by one thread visible
        // to the others, and the second null check inside the lock keeps two racing callers from
        // each building a manager.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponent() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectMembers();
        super.onCreate(savedInstanceState);
    }

    public void injectMembers() {
        ((ModifyPhoneInjector) generatedComponent()).inject((ModifyPhoneActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
}
