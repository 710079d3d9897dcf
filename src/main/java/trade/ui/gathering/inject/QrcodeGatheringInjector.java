package trade.ui.gathering.inject;

import app.viewmodel.AgentViewModel;
import com.galbevo.trade.ui.gathering.QrcodeGatheringActivity;

public final class QrcodeGatheringInjector {

    /**
     * Writes mAppCache directly, so that field must stay visible here.
     */
    public static void injectPresenter(QrcodeGatheringActivity activity, AgentViewModel agentViewModel) {
        activity.mAppCache = agentViewModel;
    }

}
