/*
 * SettlementCardActivityBase casts its generated component to this before injecting.
 */
package app.auth.settlement.di;

import com.galbevo.auth.ui.settlement.SettlementCardActivity;

public interface SettlementCardInjector {
    void inject(SettlementCardActivity settlementCardActivity);
}
