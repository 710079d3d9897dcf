/*
 * Renders each RewardDepositDto as a row holding its plan name with a fixed suffix and an amount
 * field. It wires the field to a DepositAmountWatcher so that typed values flow back into that
 * same dto. Amounts are held in hundredths and shown through FormatUtils.
 */
package app.auth.adapter;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.R;
import com.galbevo.auth.entity.RewardDepositDto;

import app.common.util.AmountInputFilter;
import app.common.util.FormatUtils;

public final class ServiceRewardDepositAdapter extends BaseQuickAdapter<RewardDepositDto, BaseViewHolder> {

    public ServiceRewardDepositAdapter() {
        super(R.layout.auth_item_service_reward);
    }

    @Override
    public void convert(BaseViewHolder holder, RewardDepositDto item) {
        // Holders are kept out of the recycle pool, so an EditText and the watcher added to it are
        // not handed to another item's row.
        holder.setIsRecyclable(false);
        String str = item.getPlanName() + "\uff0c\u5956\u52b1";
        holder.setText(R.id.tvItemPlanName, str);
        EditText editText = holder.getView(R.id.inputAmount);
        Long depositRewardAmount = item.getDepositRewardAmount();
        // A null amount shows an empty field rather than 0, which matches the watcher's rule that
        // empty text means unset.
        if (depositRewardAmount == null) {
            editText.setText("");
        } else {
            editText.setText(FormatUtils.formatPlainAmount(
item.getDepositRewardAmount()));
        }

        editText.setFilters(new AmountInputFilter[]{
                new AmountInputFilter(2)
        });
        // The watcher is added after setText, so filling in the stored value does not fire this
        // new watcher.
        editText.addTextChangedListener(new DepositAmountWatcher(item, editText));
    }
}
