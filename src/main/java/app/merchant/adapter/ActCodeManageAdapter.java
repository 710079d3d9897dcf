/*
 * Binds each agent's activation code counts (total, activated and remaining) and the agent name
 * into a row. Unlike the paged adapters, it sets no empty view and does not implement load-more.
 */
package app.merchant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.MerchantActCodeBean;

import app.common.base.AppBaseAdapter;

public final class ActCodeManageAdapter extends AppBaseAdapter<MerchantActCodeBean, BaseViewHolder> {

    public ActCodeManageAdapter() {
        super(R.layout.merchant_act_code_manage_list);
    }

    @Override
    public void convert(BaseViewHolder holder, MerchantActCodeBean item) {
        holder.setText(R.id.tvTotalCodeNum, String.valueOf(item.getTotalNum()));
        holder.setText(R.id.tvActNum, String.valueOf(item.getActNum()));
        // The unactivated column shows getLaveNum directly; it is not computed as total minus
        // activated.
        holder.setText(R.id.tvUnActNum, String.valueOf(item.getLaveNum()));
        holder.setText(R.id.tvMerchantName, item.getAgentName());
    }
}
