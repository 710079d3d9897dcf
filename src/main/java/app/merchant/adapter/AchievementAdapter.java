/*
 * Binds one row of a paged performance list for each DirectBean. A row shows the agent name, the
 * grouped total amount and profit, and four counts as plain numbers; the empty-data layout appears
 * when the list is empty.
 */
package app.merchant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.DirectBean;

import app.common.base.AppBaseAdapter;
import app.common.util.FormatUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Description : 业绩 适配器
 */
public final class AchievementAdapter extends AppBaseAdapter<DirectBean, BaseViewHolder> implements LoadMoreModule {

    public AchievementAdapter() {
        super(R.layout.merchant_item_achievement);

        setEmptyView(R.layout.merchant_common_no_data2);
    }

    @Override
    public void convert(BaseViewHolder holder, DirectBean item) {
        holder.setText(R.id.txtAchieveName, item.getAgentName()).setText(R.id.achTvAllAmount, FormatUtils.formatGroupedAmount(item.getAmtSum())).setText(R.id.achTvProfit, FormatUtils.formatGroupedAmount(item.getProfit())).setText(R.id.achTextView1, String.valueOf(item.getNumSum())).setText(R.id.achTextView2, String.valueOf(item.getReg())).setText(R.id.achTextView3, String.valueOf(item.getAuth())).setText(R.id.achTextView4, String.valueOf(item.getNotAuth()));
        // Only the row at position 0 shows the self label and the right arrow. The else branch
        // hides them again because row views are recycled and could otherwise keep them from the
        // first row.
        if (holder.getPosition() == 0) {
            holder.setVisible(R.id.tvMySelf, true);
            holder.setVisible(R.id.imgRight, true);
        } else {
            holder.setGone(R.id.tvMySelf, true);
            holder.setGone(R.id.imgRight, true);
        }
    }
}
