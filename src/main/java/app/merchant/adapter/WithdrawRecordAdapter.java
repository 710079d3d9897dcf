/*
 * Binds paged withdrawal records: the date with the time part dropped, the amount with the yuan
 * symbol, and the status name. The status text colour depends on the status id, and the empty-data
 * layout shows for an empty list.
 */
package app.merchant.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.merchantlogin.R;
import com.galbevo.trade.entity.WithdrawRecordBean;

import app.common.base.AppBaseAdapter;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;
import app.common.util.ResourceUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Description : 体现记录 适配器
 */
public final class WithdrawRecordAdapter extends AppBaseAdapter<WithdrawRecordBean, BaseViewHolder> implements LoadMoreModule {

    public WithdrawRecordAdapter() {
        super(R.layout.merchant_item_withdraw);
        setEmptyView(R.layout.merchant_common_no_data2);
    }

    @Override
    public void convert(BaseViewHolder holder, WithdrawRecordBean item) {
        // The creation date is parsed as yyyy-MM-dd HH:mm:ss and shown as yyyy-MM-dd.
        holder.setText(R.id.withDrawTime, DateUtils.convertDateFormat(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")).setText(R.id.withDrawAmount, FormatUtils.formatYuanSymbol(item.getTradeAmount())).setText(R.id.withDrawState, item.getTradeStatus().getName());
        // Status id 0 gets the FFF4AC57 colour resource, id 1 the theme colour, and any other id
        // the FF9B9B9B colour. Every path sets a colour, so recycled rows never keep an old one.
        int id = item.getTradeStatus().getId();
        if (id != 0) {
            if (id == 1) {
                ((TextView) holder.getView(R.id.withDrawState)).setTextColor(ResourceUtils.getColor(R.color.common_theme_color));
                return;
            }
            ((TextView) holder.getView(R.id.withDrawState)).setTextColor(ResourceUtils.getColor(R.color.common_color_FF9B9B9B));
            return;
        }
        ((TextView) holder.getView(R.id.withDrawState)).setTextColor(ResourceUtils.getColor(R.color.common_color_FFF4AC57));
    }
}
