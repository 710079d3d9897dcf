/*
 * Base for MerchantCardAuthActivity that builds a Hilt activity component manager on first use and
 * injects the activity before the base onCreate runs. getComponent uses double-checked locking on
 * the volatile field, so only one manager is created even with concurrent calls.
 * generatedComponent hands back the manager's component, which inject casts to CardAuthInjector.
 */
package auth.invite;

import android.os.Bundle;

import com.galbevo.auth.ui.MerchantCardAuthActivity;

import common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base activity that lazily creates the activity component and injects
 * {@link MerchantCardAuthActivity} before {@code onCreate} runs.
 */
public abstract class CardAuthBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    public final Object lock = new Object();
    public volatile ActivityComponentManager component;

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

    public void inject() {
        // The cast holds only if the generated component implements CardAuthInjector.
        CardAuthInjector injector = (CardAuthInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // The cast assumes the running subclass is MerchantCardAuthActivity.
        injector.inject((MerchantCardAuthActivity) this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate so that injected fields are set while the base
        // onCreate runs.
        inject();
        super.onCreate(savedInstanceState);
    }

}
