/*
 * Static helper that assigns the given AgentViewModel to a SettlementCardActivity's agentViewModel
 * field, replacing any earlier value.
 */
package app.auth.settlement.di;

import com.galbevo.auth.ui.settlement.SettlementCardActivity;

import app.viewmodel.AgentViewModel;

public final class SettlementCardComponentSetter {

    public static void injectComponent(SettlementCardActivity instance, AgentViewModel presenter) {
        instance.agentViewModel = presenter;

    }
}
