/*
 * Gives the merchant main activity a lazily created Hilt ActivityComponentManager and uses it to
 * inject the activity's fields. onCreate first calls inject. inject asks the manager for the
 * generated component, casts it to MainActivityInjector and hands it this activity cast to
 * MerchantMainActivity. Only after that does the base onCreate run.
 */
package app.merchant.home.hilt;

import android.os.Bundle;

import com.galbevo.merchantlogin.ui.main.MerchantMainActivity;

import common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of {@link MerchantMainActivity}: holds the component manager and injects before onCreate.
 */
public abstract class HiltActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock;

    public HiltActivityBase() {
        componentLock = new Object();
    }

    /**
     * This is double-checked locking. The volatile field makes the unlocked first null check
     * reliable. The second check, made under componentLock, ensures racing threads create only one
     * manager.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        MainActivityInjector injector = (MainActivityInjector) generatedComponent();
        dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        // The cast throws ClassCastException for any subclass that is not MerchantMainActivity.
        injector.injectMainActivity((MerchantMainActivity) this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set during the base
        // class's creation steps.
        inject();
        super.onCreate(savedInstanceState);
    }
}
