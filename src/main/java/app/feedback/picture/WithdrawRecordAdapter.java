/*
 * Binds WithdrawRecordBean rows for a paged withdrawal history: date, amount with a yuan symbol,
 * status name, remark, a destination line and a status colour. Company settlements show "申请提现"
 * with no icon. Other records show "提现到" with the bank name and card number in full-width
 * brackets, plus an account tag icon to the right of the amount.
 */
package app.feedback.picture;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.trade.entity.WithdrawRecordBean;
import com.galbevo.xfhb.R;

import app.common.base.AppBaseAdapter;
import app.common.util.FormatUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * @title 提现记录
 */
public final class WithdrawRecordAdapter extends AppBaseAdapter<WithdrawRecordBean, BaseViewHolder> implements LoadMoreModule {

    public WithdrawRecordAdapter() {
        super(R.layout.item_withdraw_record);
    }

    @Override
    public void convert(BaseViewHolder holder, WithdrawRecordBean item) {
        holder.setText(R.id.tv_withdraw_time, item.getCreateDate());
        holder.setText(R.id.tv_withdraw_amount, FormatUtils.formatYuanSymbol(item.getTradeAmount()));
        holder.setText(R.id.tv_withdraw_status, item.getTradeStatus().getName());
        holder.setText(R.id.tv_remark, item.getRemark());
        TextView tvAmount = holder.getView(R.id.tv_withdraw_amount);
        if (item.isCompanySettle()){
            holder.setText(R.id.tv_withdraw_account,"申请提现");
            // Clears any icon left from a non-company record bound to this row earlier.
            tvAmount.setCompoundDrawables(null, null, null,null);
        }else {
            holder.setText(R.id.tv_withdraw_account, "提现到" + item.getSettleBankName() + "（" + item.getSettleCardNo() + "）");
            // Intrinsic bounds are used because a drawable from getDrawable has empty bounds, and
            // setCompoundDrawables would draw it at that size.
            tvAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getDrawable(R.drawable.ic_account_tag),null);
        }
        // Status ids 100, 200 and 300 each set their own colour; any other id leaves the colour
        // from the last bind.
        switch (item.getTradeStatus().getId()) {
            case 100:
                holder.setTextColor(R.id.tv_withdraw_status, ContextCompat.getColor(getContext(),R.color.text_color_CC9801));
                break;
            case 200:
                holder.setTextColor(R.id.tv_withdraw_status, ContextCompat.getColor(getContext(),R.color.text_color_FF631F));
                break;
            case 300:
                holder.setTextColor(R.id.tv_withdraw_status, ContextCompat.getColor(getContext(),R.color.text_color_30CB61));
                break;
            default:
        }
    }
}
