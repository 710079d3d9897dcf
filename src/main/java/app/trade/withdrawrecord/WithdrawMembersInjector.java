/*
 * A contract with one method, called with the WithdrawActivity instance to act on.
 */
package app.trade.withdrawrecord;

import com.galbevo.trade.ui.reward.WithdrawActivity;

public interface WithdrawMembersInjector {
    void injectActivity(WithdrawActivity activity);
}
