/*
 * Binds merchant list rows with the name, registration date, grouped trade amount and registration
 * count. The empty-data layout shows when there are no merchants.
 */
package app.merchant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.MerchantListBean;

import app.common.base.AppBaseAdapter;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;

public final class MerchantInfoAdapter extends AppBaseAdapter<MerchantListBean, BaseViewHolder> {

    public MerchantInfoAdapter() {
        super(R.layout.merchant_merchantinfo_manage_item);
        setEmptyView(R.layout.merchant_common_no_data2);
    }

    @Override
    public void convert(BaseViewHolder holder, MerchantListBean item) {
        holder.setText(R.id.tvMerchantName, item.getMerName());
        // The creation time is turned into a string first, so its digits are parsed as
        // yyyyMMddHHmmss and shown as yyyy-MM-dd.
        holder.setText(R.id.tvRegisterTime, "注册时间：" + DateUtils.convertDateFormat(String.valueOf(item.getCreateTime()), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        holder.setText(R.id.tvTradeAmt, FormatUtils.formatGroupedAmount(item.getTradeAmtSum()));
        holder.setText(R.id.tvExtensionAmt, String.valueOf(item.getRegNumSum()));
    }
}
