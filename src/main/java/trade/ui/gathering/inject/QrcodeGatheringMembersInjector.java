/*
 * Cast target through which QrcodeGatheringActivityBase injects its activity.
 */
package trade.ui.gathering.inject;

import com.galbevo.trade.ui.gathering.QrcodeGatheringActivity;

public interface QrcodeGatheringMembersInjector {
    void injectActivity(QrcodeGatheringActivity activity);
}
