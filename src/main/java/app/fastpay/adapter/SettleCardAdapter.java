/*
 * Lists settlement cards as rows with bank name, card number, bank icon and a check box, and keeps
 * at most one checked row, tracked by adapter position.
 */
package app.fastpay.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.fastpay.R;
import com.galbevo.fastpay.entity.SettleCardBean;

import app.common.base.AppBaseAdapter;
import app.common.util.bank.BankIconUtil;

public final class SettleCardAdapter extends AppBaseAdapter<SettleCardBean, BaseViewHolder> {

    /**
     * Adapter position of the checked row, or -1 when no row is checked.
     */
    public int selectedPosition = -1;

    /**
     * Rebinds only the newly and previously selected rows and skips -1. Example: moving from 0 to
     * 2 notifies row 2, then row 0; passing the current value returns at once.
     */
    public final void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        int preSelectedPosition = selectedPosition;
        selectedPosition = position;
        if (position != -1) {
            notifyItemChanged(position);
        }
        if (preSelectedPosition != -1) {
            notifyItemChanged(preSelectedPosition);
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public SettleCardAdapter() {
        super(R.layout.fastpay_trade_card_list_item);
    }

    @Override
    public void convert(BaseViewHolder holder, SettleCardBean item) {
        holder.setText(R.id.tvBankName, item.getBank())
                .setText(R.id.tvCardNo, item.getCardNo());
        String prefix = item.getBankId();
        int name = BankIconUtil.getBankIcon(prefix);
        holder.setImageResource(R.id.ivCardIcon, name);
        CheckBox checkBox = holder.getView(R.id.cbCheck);
        // Both branches set the box explicitly because a recycled view keeps the last row's check
        // state.
        if (selectedPosition == holder.getAdapterPosition()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
