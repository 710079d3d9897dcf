/*
 * Binds RewardDepositDto rows read-only as key-value pairs in item_reward_detail: the service fee
 * in tv_key and the reward in tv_value, each followed by '元'.
 */
package app.feedback.picture;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.entity.RewardDepositDto;
import com.galbevo.xfhb.R;

import app.common.util.FormatUtils;

public final class RewardDetailAdapter extends BaseQuickAdapter<RewardDepositDto,BaseViewHolder> {

    public RewardDetailAdapter() {
        super(R.layout.item_reward_detail,null);
    }

    @Override
    public void convert(BaseViewHolder holder, RewardDepositDto item) {
        // Null amounts are formatted as 0 rather than left blank.
        Long merFreezeAmount = item.getMerFreezeAmount();
        BaseViewHolder baseViewHolder = holder.setText(R.id.tv_key,"服务费"+FormatUtils.formatPlainAmount(merFreezeAmount!=null ? merFreezeAmount.longValue() : 0)+'元');
        Long depositRewardAmount = item.getDepositRewardAmount();
        baseViewHolder.setText(R.id.tv_value,"奖励"+FormatUtils.formatPlainAmount(depositRewardAmount!=null ? depositRewardAmount.longValue() : 0)+'元');
    }
}
