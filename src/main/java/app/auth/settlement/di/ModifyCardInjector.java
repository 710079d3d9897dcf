/*
 * ModifyCardActivityBase casts its generated component to this before injecting.
 */
package app.auth.settlement.di;

import com.galbevo.auth.ui.settlement.ModifyCardActivity;

public interface ModifyCardInjector {
    void inject(ModifyCardActivity modifyCardActivity);
}
