/*
 * Static helper that assigns the given AgentViewModel to a ModifyCardActivity's mAppCache field,
 * replacing any earlier value.
 */
package app.auth.settlement.di;

import com.galbevo.auth.ui.settlement.ModifyCardActivity;

import app.viewmodel.AgentViewModel;

public final class ModifyCardComponentSetter {

    public static void injectComponent(ModifyCardActivity instance, AgentViewModel appCache) {
        instance.mAppCache = appCache;

    }
}
