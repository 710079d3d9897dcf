/*
 * Binds StageDetailsB rows into the item_reward_detail key-value layout: a cumulative trade goal
 * "累计交易≥…元" in tv_key and the stage reward in tv_value.
 */
package app.feedback.picture;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.entity.StageDetailsB;
import com.galbevo.xfhb.R;

import app.common.util.FormatUtils;

public final class StageDetailsAdapter extends BaseQuickAdapter<StageDetailsB, BaseViewHolder> {

    public StageDetailsAdapter() {
        super(R.layout.item_reward_detail, null);
    }

    @Override
    public void convert(BaseViewHolder holder, StageDetailsB item) {
        BaseViewHolder baseViewHolder = holder.setText(R.id.tv_key, "累计交易≥" + FormatUtils.formatPlainAmount(item.getGoalAmount()) + "元");
        // Only the reward is null-checked and defaulted to 0; the goal amount goes to the
        // formatter exactly as returned.
        Long rewardAmount = item.getRewardAmount();
        baseViewHolder.setText(R.id.tv_value, "奖励" + FormatUtils.formatPlainAmount(rewardAmount != null ? rewardAmount.longValue() : 0) + '元');
    }
}
