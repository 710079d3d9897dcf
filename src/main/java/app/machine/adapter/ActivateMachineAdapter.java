/*
 * Shows each reward device as a row with its type name, its serial number and an activation label
 * chosen by isAchieve().
 */
package app.machine.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.DeviceTypeBean;
import com.galbevo.machine.entity.RewardPosInfo;

import app.common.base.AppBaseAdapter;

public final class ActivateMachineAdapter extends AppBaseAdapter<RewardPosInfo, BaseViewHolder> {

    public ActivateMachineAdapter() {
        super(R.layout.machine_item_machine_act);
    }

    @Override
    public void convert(BaseViewHolder holder, RewardPosInfo item) {
        // The device type is used without a null check, so every item must carry one; the arrow is
        // hidden when the item is not achieved.
        DeviceTypeBean type = item.getDeviceType();
        holder.setText(R.id.tvPosName, type.getName())
                .setText(R.id.tvSn, "SN号：" + item.getSn())
                .setText(R.id.tvActiveStatus, item.isAchieve() ? "激活" : "未激活")
                .setGone(R.id.ivArrow, !item.isAchieve())
        ;


    }
}
