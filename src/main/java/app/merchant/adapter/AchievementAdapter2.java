/*
 * Binds each DirectBean to a team performance row without an avatar. It hides the head image,
 * name, self tag and right arrow, shows the time block, and fills in the amounts, counts and
 * month.
 */
package app.merchant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.DirectBean;

import org.jetbrains.annotations.NotNull;

import app.common.base.AppBaseAdapter;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;

/**
 * 团队管理的adapter 无头像
 */
public final class AchievementAdapter2 extends AppBaseAdapter<DirectBean, BaseViewHolder> {

    public AchievementAdapter2() {
        super(R.layout.merchant_item_achievement);
        // This layout is shown in place of rows when the adapter's list is empty.
        setEmptyView(R.layout.merchant_common_no_data2);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @NotNull DirectBean item) {
        // The item layout also holds avatar and name slots; setGone removes them so they take no
        // space in the row.
        holder.setGone(R.id.imgAchieveHead, true);
        holder.setGone(R.id.txtAchieveName, true);
        holder.setGone(R.id.tvMySelf, true);
        holder.setGone(R.id.imgAchieveRight, true);
        holder.setVisible(R.id.rlTimeLayout, true);
        // Both amounts go through formatGroupedAmount. The four counts use String.valueOf. The
        // month is read as yyyyMM and rewritten as yyyy年MM月, so a mon of 202403 becomes 2024年03月.
        holder.setText(R.id.achTvAllAmount, FormatUtils.formatGroupedAmount(item.getAmtSum()))
                .setText(R.id.achTvProfit, FormatUtils.formatGroupedAmount(item.getProfit()))
                .setText(R.id.achTextView1, String.valueOf(item.getNumSum()))
                .setText(R.id.achTextView2, String.valueOf(item.getReg()))
                .setText(R.id.achTextView3, String.valueOf(item.getAuth()))
                .setText(R.id.achTextView4, String.valueOf(item.getNotAuth()))
                .setText(R.id.txtTime, DateUtils.convertDateFormat(String.valueOf(item.getMon()), "yyyyMM", "yyyy年MM月"));
    }
}
