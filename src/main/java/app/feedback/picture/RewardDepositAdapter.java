/*
 * Binds RewardDepositDto rows to editable reward inputs: a service fee label and an amount field
 * whose edits a DepositTextWatcher writes back to the item.
 */
package app.feedback.picture;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.entity.RewardDepositDto;
import com.galbevo.xfhb.R;

import app.common.util.AmountInputFilter;
import app.common.util.FormatUtils;

public final class RewardDepositAdapter extends BaseQuickAdapter<RewardDepositDto, BaseViewHolder> {

    public RewardDepositAdapter() {
        super(R.layout.item_input_moeny_grade,null);
    }

    @Override
    public void convert(BaseViewHolder holder, RewardDepositDto item) {
        // Holders are not recycled, so each field, and every watcher added to it, stays with one
        // item.
        holder.setIsRecyclable(false);
        Long merFreezeAmount = item.getMerFreezeAmount();
        holder.setText(R.id.tv_service_fee, "服务费" + FormatUtils.formatPlainAmount(merFreezeAmount != null ? merFreezeAmount.longValue() : 0) + "元，奖励");
        EditText et_input = holder.getView(R.id.et_input_value);
        if (item.getDepositRewardAmount()==null){
            et_input.setText("");
        }else {
            Long depositRewardAmount = item.getDepositRewardAmount();
            // The field is filled before the watcher is added, so this setText does not write back
            // into the item.
            et_input.setText(FormatUtils.formatPlainAmount(depositRewardAmount != null ? depositRewardAmount.longValue() : 0));
        }
        // A new AmountInputFilter array replaces any filters already on the field.
        et_input.setFilters(new AmountInputFilter[]{new AmountInputFilter(2)});
        et_input.addTextChangedListener(new DepositTextWatcher(item, et_input));
    }
}
