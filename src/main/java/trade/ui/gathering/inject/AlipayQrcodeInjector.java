/*
 * Assigns the given AgentViewModel straight to the activity's appCache field.
 */
package trade.ui.gathering.inject;

import app.viewmodel.AgentViewModel;

public final class AlipayQrcodeInjector {

    public static void injectPresenter(AlipayQrcodeActivity activity, AgentViewModel agentViewModel) {
        activity.appCache = agentViewModel;
    }

}
