/*
 * Fills each withdrawal row with the formatted amount, status name, destination bank and card, and
 * creation date. The status text is colored by its id. It implements LoadMoreModule so more
 * records can be paged in.
 */
package app.invoice.picture;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.WithdrawRecordBean;

import app.common.base.AppBaseAdapter;
import app.common.util.FormatUtils;

import androidx.core.content.ContextCompat;

public final class WithdrawRecordAdapter extends AppBaseAdapter<WithdrawRecordBean, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    public WithdrawRecordAdapter() {
        super(R.layout.trade_item_withdraw_list);
    }

    @Override
    public void convert(BaseViewHolder holder, WithdrawRecordBean t) {
        holder.setText(R.id.tvAmount, FormatUtils.formatAmountWithUnit(t.getTradeAmount())).setText(R.id.tvTradeStatus, t.getTradeStatus().getName());
        // Status id 0 uses the alert color, 1 the error color and 2 the right color. Other ids set
        // no color here.
        switch (t.getTradeStatus().getId()) {
            case 0:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_alert_color));
                break;
            case 1:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_error_color));
                break;
            case 2:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_right_color));
        }
        // The line reads 提现到 (withdraw to), then the bank name, then the card number in full-width
        // parentheses.
        holder.setText(R.id.tvBank, "提现到" + t.getSettleBankName() + "（" + t.getSettleCardNo() + "）").setText(R.id.tvTime, t.getCreateDate());
    }
}
