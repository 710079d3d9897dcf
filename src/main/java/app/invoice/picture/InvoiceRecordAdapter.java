/*
 * Fills each invoice-record row with the invoice amount, a reformatted creation date and a colored
 * review-status label. The label's text and color are chosen together from the record's trade
 * status code.
 */
package app.invoice.picture;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.InvoiceRecordBean;

import app.common.base.AppBaseAdapter;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;

import androidx.core.content.ContextCompat;

public final class InvoiceRecordAdapter extends AppBaseAdapter<InvoiceRecordBean, BaseViewHolder> {
    public InvoiceRecordAdapter() {
        super(R.layout.trade_rv_up_invoice_record_item);
    }

    @Override
    public void convert(BaseViewHolder holder, InvoiceRecordBean t) {
        // The create date goes to DateUtils.convertDateFormat with the 14-character pattern
        // yyyyMMddHHmmss and the pattern yyyy-MM-dd. The amount goes through formatAmountWithUnit.
        holder.setText(R.id.tvInvoiceMoney, FormatUtils.formatAmountWithUnit(t.getInvoiceAmount())).setText(R.id.tvInvoiceTime, DateUtils.convertDateFormat(t.getCreateDate(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        // Status 100 shows 审核中 (under review), 200 shows 审核通过 (approved) and 300 shows 未通过 (not
        // passed). Any other code sets neither text nor color here.
        switch (t.getTradeStatus()) {
            case 100:
                holder.setText(R.id.tvStatus, "审核中").setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.common_color_FFEA8F1D));
                break;
            case 200:
                holder.setText(R.id.tvStatus, "审核通过").setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                break;
            case 300:
                holder.setText(R.id.tvStatus, "未通过").setTextColor(R.id.tvStatus, ContextCompat.getColor(getContext(), R.color.common_color_FFF23737));
        }
    }
}
