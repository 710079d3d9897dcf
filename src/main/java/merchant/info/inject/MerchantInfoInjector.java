/*
 * Interface that the activity component is cast to so it can inject a MerchantInfoActivity.
 */
package merchant.info.inject;

import com.galbevo.merchantlogin.ui.my.MerchantInfoActivity;

public interface MerchantInfoInjector {
    void inject(MerchantInfoActivity activity);
}
