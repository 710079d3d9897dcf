/*
 * Interface that the activity component is cast to so it can inject a WithdrawActivity.
 */
package merchant.profit.inject;

import com.galbevo.merchantlogin.ui.wallet.WithdrawActivity;

public interface WithdrawInjector {
    void inject(WithdrawActivity act);
}
