package app.trade.withdrawrecord;

import app.viewmodel.AgentViewModel;
import com.galbevo.trade.ui.reward.MyRewardActivity;

public final class MyRewardInjector {

    /**
     * Writes mAppCache directly, so that field must stay visible here.
     */
    public static void injectPresenter(MyRewardActivity activity, AgentViewModel agentViewModel) {
        activity.mAppCache = agentViewModel;
    }

}
