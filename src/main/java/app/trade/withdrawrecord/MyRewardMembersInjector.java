/*
 * A contract with one method, called with the MyRewardActivity instance to act on.
 */
package app.trade.withdrawrecord;

import com.galbevo.trade.ui.reward.MyRewardActivity;

public interface MyRewardMembersInjector {
    void injectActivity(MyRewardActivity activity);
}
