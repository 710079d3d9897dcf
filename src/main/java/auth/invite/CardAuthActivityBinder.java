/*
 * Static setter that puts the given AgentViewModel into the activity's mAppCache field.
 */
package auth.invite;

import com.galbevo.auth.ui.MerchantCardAuthActivity;

import app.viewmodel.AgentViewModel;

public final class CardAuthActivityBinder {

	public static void setPresenter(MerchantCardAuthActivity view, AgentViewModel mPresenter) {
		view.mAppCache = mPresenter;

	}
}
