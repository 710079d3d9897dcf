/*
 * Binds each balance-detail entry to a row of the trade_item_balance_list layout. The row shows
 * the entry's title name, its creation date, a signed amount and an SN remark. It implements
 * LoadMoreModule, which turns on the list library's load-more paging for this adapter.
 */
package app.invoice.picture;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.BalanceDetailBean;

import app.common.base.AppBaseAdapter;
import app.common.util.FormatUtils;

import androidx.core.content.ContextCompat;

public final class BalanceDetailAdapter extends AppBaseAdapter<BalanceDetailBean, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    public BalanceDetailAdapter() {
        super(R.layout.trade_item_balance_list);
    }

    @Override
    public void convert(BaseViewHolder holder, BalanceDetailBean t) {
        holder.setText(R.id.tvTitle, t.getTitle().getName()).setText(R.id.tvTime, t.getCreateDate());
        // Only type 200 gets a plus sign and the common_text_color_one color. Every other type,
        // unknown ones included, gets a minus sign and the error color.
        if (t.getType() == 200) {
            holder.setText(R.id.tvAmount, '+' + FormatUtils.formatGroupedAmount(t.getTradeAmount()));
            holder.setTextColor(R.id.tvAmount, ContextCompat.getColor(getContext(), R.color.common_text_color_one));

        } else {
            holder.setText(R.id.tvAmount, '-' + FormatUtils.formatGroupedAmount(t.getTradeAmount()));
            holder.setTextColor(R.id.tvAmount, ContextCompat.getColor(getContext(), R.color.common_error_color));
        }
        String sn = t.getSn();
        // A null SN still prints the label, with empty parentheses instead of the text null.
        holder.setText(R.id.tvRemark, "备注:SN号(" + (sn == null ? "" : sn) + ')');
    }

}
