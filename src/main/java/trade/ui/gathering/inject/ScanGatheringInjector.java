/*
 * Writes the given AgentViewModel directly into the activity's appCache field.
 */
package trade.ui.gathering.inject;

import app.viewmodel.AgentViewModel;

public final class ScanGatheringInjector {

    public static void injectPresenter(ScanGatheringActivity activity, AgentViewModel agentViewModel) {
        activity.appCache = agentViewModel;
    }

}
