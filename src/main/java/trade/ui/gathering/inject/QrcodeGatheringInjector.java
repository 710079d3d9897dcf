package trade.ui.gathering.inject;

import app.viewmodel.AgentViewModel;

public final class QrcodeGatheringInjector {

    /**
     * Writes appCache directly, so that field must stay visible here.
     */
    public static void injectPresenter(QrcodeGatheringActivity activity, AgentViewModel agentViewModel) {
        activity.appCache = agentViewModel;
    }

}
