/*
 * Base activity that lazily builds a Hilt ActivityComponentManager and injects WithdrawActivity's
 * members before the normal onCreate runs. generatedComponent asks the manager for the component.
 * injectMembers casts that component to WithdrawInjector and this activity to WithdrawActivity
 * before calling inject. A subclass that is not a WithdrawActivity fails that cast.
 */
package merchant.profit.inject;

import android.os.Bundle;

import com.galbevo.merchantlogin.ui.wallet.WithdrawActivity;

import common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class WithdrawBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();

    /**
     * Double-checked locking: the volatile field and the second check under the lock give one
     * manager even if two threads race here.
     */
    public final ActivityComponentManager getComponentManager() {
        if (component == null) {
            synchronized (componentLock){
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
        WithdrawInjector inj = (WithdrawInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        inj.inject((WithdrawActivity) this);
    }

    @Override
    public final Object generatedComponent(){
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Injection comes first so injected fields are set before the base class's onCreate runs.
        injectMembers();
        super.onCreate(savedInstanceState);
    }
}
