/*
 * Base activity that builds its Dagger Hilt ActivityComponentManager on first use and injects the
 * activity at the top of onCreate. The component comes from generatedComponent, is cast to
 * WithdrawMembersInjector, and receives this activity cast to WithdrawActivity.
 */
package app.trade.withdrawrecord;

import android.os.Bundle;

import common.base.BaseActivity;
import com.galbevo.trade.ui.reward.WithdrawActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class WithdrawActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();

    public final ActivityComponentManager getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                // The volatile field and this re-check under the lock allow only one manager per
                // activity, even if threads race on the first call.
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

    public void injectMembers() {
        ((WithdrawMembersInjector) generatedComponent()).injectActivity(UnsafeCasts.<WithdrawActivity>unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are injected before the superclass onCreate runs.
        injectMembers();
        super.onCreate(savedInstanceState);
    }
}
