/*
 * HiltActivityBase casts its generated component to this type to inject the main activity.
 */
package app.merchant.home.hilt;

import com.galbevo.merchantlogin.ui.main.MerchantMainActivity;

public interface MainActivityInjector {
    void injectMainActivity(MerchantMainActivity activity);
}
