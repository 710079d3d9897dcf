/*
 * Static setter that assigns the given AgentViewModel to the viewModel field of a
 * MerchantInfoActivity.
 */
package merchant.info.inject;

import com.galbevo.merchantlogin.ui.my.MerchantInfoActivity;

import app.viewmodel.AgentViewModel;

public final class MerchantInfoInjectHelper {
    public static void setPresenter(MerchantInfoActivity act, AgentViewModel presenter){
        act.viewModel = presenter;
    }
}
