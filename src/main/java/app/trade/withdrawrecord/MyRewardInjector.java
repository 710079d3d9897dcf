package app.trade.withdrawrecord;

import app.viewmodel.AgentViewModel;

public final class MyRewardInjector {

    /**
     * Writes appCache directly, so that field must stay visible here.
     */
    public static void injectPresenter(MyRewardActivity activity, AgentViewModel agentViewModel) {
        activity.appCache = agentViewModel;
    }

}
