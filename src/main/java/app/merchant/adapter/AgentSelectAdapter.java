/*
 * Binds each AgentListBean to a row in the agent selection list.
 */
package app.merchant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.AgentListBean;

import org.jetbrains.annotations.NotNull;

import app.common.base.AppBaseAdapter;

public final class AgentSelectAdapter extends AppBaseAdapter<AgentListBean, BaseViewHolder> {

    public AgentSelectAdapter() {
        super(R.layout.merchant_select_agent_list_item);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @NotNull AgentListBean item) {
        // Only the agent's name is bound. Nothing else from the bean appears in the row.
        holder.setText(R.id.tvMerchantName, item.getName());
    }
}
