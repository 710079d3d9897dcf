/*
 * Binds MerchantManageBean rows for a paged merchant list: name, month trade and profit amounts,
 * device type, month counts and activation state. Calls are chained because each setText returns
 * the same holder. LoadMoreModule lets the base adapter attach a load-more footer.
 */
package app.feedback.picture;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.CommonEnum;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.MerchantManageBean;

import app.common.base.AppBaseAdapter;
import app.common.util.FormatUtils;
import app.common.util.ResourceUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

public final class MerchantManageAdapter extends AppBaseAdapter<MerchantManageBean, BaseViewHolder> implements LoadMoreModule {

    public MerchantManageAdapter() {
        super(R.layout.item_merchant_manage);
    }

    @Override
    public void convert(BaseViewHolder holder, MerchantManageBean item) {
        BaseViewHolder baseViewHolder = holder.setText(R.id.tv_merchant_name,item.getName());
        // Null month amounts are shown as 0, so the formatter always receives a primitive long.
        long monthOrderAmount =  item.getMonthOrderAmount()!=null? item.getMonthOrderAmount():0L;
        BaseViewHolder baseViewHolder1 = baseViewHolder.setText(R.id.tv_month_trade,FormatUtils.formatGroupedAmount(monthOrderAmount));
        long monthTotalAmount =  item.getMonthTotalAmount()!=null?item.getMonthTotalAmount():0L;
        BaseViewHolder baseViewHolder2 = baseViewHolder1.setText(R.id.tv_month_profit,FormatUtils.formatGroupedAmount(monthTotalAmount));
        CommonEnum deviceType = item.getDeviceType();
        BaseViewHolder baseViewHolder3 = baseViewHolder2.setText(R.id.tv_merchant_device_type,deviceType != null ? deviceType.getName() : null);
        // The count is inserted into the text_month_trade_number string, and the result is
        // rendered as HTML; 63 is the value of HtmlCompat.FROM_HTML_MODE_COMPACT.
        BaseViewHolder baseViewHolder4 = baseViewHolder3.setText(R.id.tv_month_trade_number, HtmlCompat.fromHtml(getContext().getString(R.string.text_month_trade_number, "" + item.getMonthOrderCount()), 63));
        // Uses the same string resource as the line above, filled with the month total order
        // count.
        baseViewHolder4.setText(R.id.tv_month_profit_number, HtmlCompat.fromHtml(getContext().getString(R.string.text_month_trade_number, "" + item.getMonthTotalOrder()), 63));
        TextView tvState = holder.getView(R.id.tv_merchant_type);
        // Each branch sets both the label and the colour, so a reused row never keeps the other
        // state's colour: "已激活" with text_color_30cb61 when true, "未激活" with text_color_ff726a
        // when false.
        if (item.getAcStatus()) {
            tvState.setText("已激活");
            tvState.setTextColor(ResourceUtils.getColor(R.color.text_color_30cb61));
        } else {
            tvState.setText("未激活");
            tvState.setTextColor(ResourceUtils.getColor(R.color.text_color_ff726a));
        }
    }

}
