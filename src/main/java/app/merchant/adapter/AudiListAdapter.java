/*
 * Binds paged audit list rows with the merchant name, the application date under a label and the
 * merchant number. The empty-data layout shows when there are no items.
 */
package app.merchant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.AudiListBean;

import app.common.base.AppBaseAdapter;
import app.common.util.DateUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Description : 审核 适配器
 */
public final class AudiListAdapter extends AppBaseAdapter<AudiListBean, BaseViewHolder> implements LoadMoreModule {

    public AudiListAdapter() {
        super(R.layout.item_audi_layout);
        setEmptyView(R.layout.merchant_common_no_data2);
    }

    @Override
    public void convert(BaseViewHolder holder, AudiListBean item) {
        // The application time is parsed with the pattern given here and shown as year-month-day
        // only, prefixed by its label.
        holder.setText(R.id.tvMerchantName, item.getMerName()).setText(R.id.itemTime, "申请时间：" + DateUtils.convertDateFormat(item.getApplyTime(), "yyyyMMddHHmmsss", "yyyy-MM-dd")).setText(R.id.tvMerchantMerId, "商户编号:" + item.getMerId());
    }
}
