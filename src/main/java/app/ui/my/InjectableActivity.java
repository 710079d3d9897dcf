/*
 * Base activity that wires Hilt field injection into a MerchantInfoActivity. A component manager
 * is created lazily, once per activity, and hands out the component. onCreate first casts that
 * component to MerchantInfoInjector and injects the activity, then runs the base class's onCreate.
 * Any subclass other than MerchantInfoActivity fails with a ClassCastException in inject.
 */
package app.ui.my;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbevo.xfhb.ui.my.MerchantInfoActivity;

import common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked locking in getHiltComponentManager sees a fully built manager
     * when another thread created it.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();

    public InjectableActivity() {
        super();

    }

    /**
     * Creates the component manager for this activity.
     */
    @NonNull
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Returns the generated component.
     */
    @Override
    @NonNull
    public final Object generatedComponent() {
        return getHiltComponentManager().generatedComponent();
    }

    public void inject() {
        MerchantInfoInjector injector =
                (MerchantInfoInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        MerchantInfoActivity activity = (MerchantInfoActivity) this;
        injector.inject(activity);
    }

    public final ActivityComponentManager getHiltComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected fields are set before any base-class
        // setup reads them.
        inject();
        super.onCreate(savedInstanceState);
    }
}
