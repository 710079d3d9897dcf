/*
 * Base activity that builds one Dagger Hilt ActivityComponentManager on demand and, before calling
 * super.onCreate, has the component inject this activity as a QrcodeGatheringActivity through
 * QrcodeGatheringMembersInjector. The volatile component field and componentLock make sure only
 * one manager is kept, no matter which thread first calls getComponent.
 */
package trade.ui.gathering.inject;

import android.os.Bundle;

import common.base.BaseActivity;
import com.galbevo.trade.ui.gathering.QrcodeGatheringActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class QrcodeGatheringActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();

    public final ActivityComponentManager getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                // The second null test, made while holding the lock, covers a thread that raced
                // past the first one.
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
        ((QrcodeGatheringMembersInjector) generatedComponent()).injectActivity(UnsafeCasts.<QrcodeGatheringActivity>unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first, so the superclass onCreate already sees the injected fields.
        injectMembers();
        super.onCreate(savedInstanceState);
    }
}
