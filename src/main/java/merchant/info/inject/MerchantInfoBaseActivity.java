/*
 * Base activity that lazily builds a Hilt ActivityComponentManager and uses it to inject
 * MerchantInfoActivity's members before the normal onCreate runs. generatedComponent asks the
 * manager for the component. injectMembers casts that component to MerchantInfoInjector and passes
 * this activity, cast to MerchantInfoActivity, to it. A subclass that is not a
 * MerchantInfoActivity fails that cast with a ClassCastException.
 */
package merchant.info.inject;

import android.os.Bundle;

import com.galbevo.merchantlogin.ui.my.MerchantInfoActivity;

import common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MerchantInfoBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
     * and the second check inside the lock stops two threads each creating one.
     */
    public final ActivityComponentManager getComponentManager() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null){
                    component = createComponentManager();
                }
            }
        }
        return component;
    }

    public ActivityComponentManager createComponentManager(){
        return new ActivityComponentManager(this);
    }

    public void injectMembers(){
        MerchantInfoInjector injector = (MerchantInfoInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.inject((MerchantInfoActivity) this);
    }

    @Override
    public final Object generatedComponent(){
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Injection comes first so injected fields are already set when the base class's onCreate
        // runs.
        injectMembers();
        super.onCreate(savedInstanceState);
    }
}
