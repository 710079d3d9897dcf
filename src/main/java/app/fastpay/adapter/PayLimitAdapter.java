/*
 * Binds each payment-limit record into a list row: the bank name as given, and the per-transaction
 * and per-day limits as money text shortened by FormatUtils.compactMoney.
 */
package app.fastpay.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.fastpay.R;
import com.galbevo.fastpay.entity.PayLimitBean;

import app.common.base.AppBaseAdapter;
import app.common.util.FormatUtils;

public final class PayLimitAdapter extends AppBaseAdapter<PayLimitBean, BaseViewHolder> {

    public PayLimitAdapter() {
        super(R.layout.fastpay_pay_limit_item);
    }

    @Override
    public void convert(BaseViewHolder holder, PayLimitBean item) {
        BaseViewHolder baseViewHolder = holder
                .setText(R.id.tvBankName, item.getBankName());
        // Each later field is set only when the previous setText returned a holder, so the three
        // fields are written in order on one chain.
        if (baseViewHolder != null) {
            BaseViewHolder viewHolder = baseViewHolder.setText(R.id.tvSingleLimit,
                    FormatUtils.compactMoney(item.getSinglePayTransLimit()));
            if (viewHolder != null) {
                viewHolder.setText(R.id.tvSingleDayTransLimit,
                        FormatUtils.compactMoney(item.getSingleDayTransLimit()));
            }
        }

    }
}
