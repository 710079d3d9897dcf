/*
 * Contract for a component that injects fields into a MerchantInfoActivity.
 */
package app.ui.my;

import com.galbevo.xfhb.ui.my.MerchantInfoActivity;

public interface MerchantInfoInjector {

    void inject(MerchantInfoActivity merchantInfoActivity);

}
