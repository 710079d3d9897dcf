/*
 * Binds paged profit rows: the creation time exactly as received, and the amount with grouping.
 * The empty-data layout shows for an empty list.
 */
package app.merchant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.ProfitListBean;

import app.common.base.AppBaseAdapter;
import app.common.util.FormatUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Description : 分润 适配器
 */
public final class ProfitAdapter extends AppBaseAdapter<ProfitListBean, BaseViewHolder> implements LoadMoreModule {

    public ProfitAdapter() {
        super(R.layout.merchant_item_profit);
        setEmptyView(R.layout.merchant_common_no_data2);
    }

    @Override
    public void convert(BaseViewHolder holder, ProfitListBean item) {
        // Every amount gets a leading plus sign added in front of the formatted value, whatever
        // the value is.
        holder.setText(R.id.txtProfitTime, item.getCreateTime()).setText(R.id.txtProfitAmount, "+" + FormatUtils.formatGroupedAmount(item.getAmount()));
    }
}
