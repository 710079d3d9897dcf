/*
 * Stores the given AgentViewModel in a ModifyPhoneActivity's viewModel field with no check, so a
 * null is kept as it is.
 */
package app.security.modify;

import com.galbevo.xfhb.ui.security.ModifyPhoneActivity;

import app.viewmodel.AgentViewModel;

/**
 * Injector for fields of {@link ModifyPhoneActivity}
 */
public final class ModifyPhoneFieldInjector {
    public static void injectPresenter(ModifyPhoneActivity activity, AgentViewModel presenter) {
        activity.viewModel = presenter;
    }
}
