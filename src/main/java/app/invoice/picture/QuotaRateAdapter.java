/*
 * Renders one fee-rate row per TransCollect item, showing its rate, single-payment limit, minimum
 * limit, per-transaction settlement fee and payment-way name. An icon is picked from the item's
 * transaction-type id. The adapter implements LoadMoreModule so the list can page in more items.
 */
package app.invoice.picture;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.TransCollect;

import java.util.List;

import app.common.util.FormatUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class QuotaRateAdapter extends BaseQuickAdapter<TransCollect, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    public QuotaRateAdapter() {
        super(R.layout.trade_quota_rate_list_item);
    }

    @Override
    public void convert(BaseViewHolder holder, TransCollect item) {
        // All five texts are set in one chained call before the icon is picked. The fee is wrapped
        // as 实时结算(fee元/笔), which reads as real-time settlement at that many yuan per transaction.
        // getTransType() is read here and again below, so it must not be null.
        holder.setText(R.id.tvNormalCreditRate, FormatUtils.generateRate(item.getRate())).setText(R.id.tvSinglePayTransLimitAmount, String.valueOf(FormatUtils.formatPlainAmount(item.getSinglePayTransLimitAmount()))).setText(R.id.tvMinLimitAmount, String.valueOf(FormatUtils.formatPlainAmount(item.getMinLimitAmount()))).setText(R.id.tvDebitCreditNowAmount, "实时结算(" + FormatUtils.formatGroupedAmount(item.getSettleFee()) + "元/笔)").setText(R.id.tvPayWay, item.getTransType().getName());
        // Ids 200 and 500 share the scan icon and 400 gets the zfbao icon. Ids 100 and 300, and
        // any id not listed, fall back to the fastpay icon, so every row gets some icon.
        switch (item.getTransType().getId()) {
            case 100:
                holder.setImageResource(R.id.ivPay, R.drawable.trade_ic_fastpay_rate);
                break;

            case 200:
            case 500:
                holder.setImageResource(R.id.ivPay, R.drawable.trade_ic_scan_rate);
                break;

            case 300:
                holder.setImageResource(R.id.ivPay, R.drawable.trade_ic_fastpay_rate);
                break;
            case 400:
                holder.setImageResource(R.id.ivPay, R.drawable.trade_ic_zfbao_rate);
                break;
            default:
                holder.setImageResource(R.id.ivPay, R.drawable.trade_ic_fastpay_rate);
        }
    }
}
