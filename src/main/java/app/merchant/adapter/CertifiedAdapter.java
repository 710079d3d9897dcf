/*
 * Binds paged registration rows: a masked phone number, the registration date, and a status badge
 * whose text, colours and call button depend on the merchant status id.
 */
package app.merchant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.CertifiedBean;

import app.common.base.AppBaseAdapter;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;
import app.common.util.ResourceUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Description : 认证 适配器
 */
public final class CertifiedAdapter extends AppBaseAdapter<CertifiedBean, BaseViewHolder> implements LoadMoreModule {

    public CertifiedAdapter() {
        super(R.layout.merchant_item_certified);

        setEmptyView(R.layout.merchant_common_no_data2);
    }

    @Override
    public void convert(BaseViewHolder holder, CertifiedBean item) {
        HcTextView hcTextView = holder.getView(R.id.txtItemState);
        // The phone is masked before display, and the creation time is converted from
        // yyyyMMddHHmmss to yyyy-MM-dd.
        holder.setText(R.id.txtItemPhone, FormatUtils.maskPhone(item.getPhone())).setText(R.id.txtItemTime, "注册时间：" + DateUtils.convertDateFormat(item.getCreateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        // Only status id 300 counts as certified, shown with grey stroke and text and the call
        // button hidden. Any other id shows as uncertified in the theme colour with the call
        // button visible. Both branches set every property because row views are recycled.
        if (item.getMerStatus().getId() == 300) {
            hcTextView.setText("已认证");
            holder.setGone(R.id.txtItemCall, true);
            hcTextView.setStrokeColor(ResourceUtils.getColor(R.color.common_color_FFC9C7C7));
            hcTextView.setTextColor(ResourceUtils.getColor(R.color.common_color_FFC9C7C7));
            hcTextView.refreshBackground();
            return;
        }
        hcTextView.setText("未认证");
        holder.setGone(R.id.txtItemCall, false);
        hcTextView.setStrokeColor(ResourceUtils.getColor(R.color.common_theme_color));
        hcTextView.setTextColor(ResourceUtils.getColor(R.color.common_theme_color));
        hcTextView.refreshBackground();
    }
}
