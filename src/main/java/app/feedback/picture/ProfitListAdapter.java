/*
 * Binds ProfitListBean rows for a paged profit list. Each row shows the transaction type name, the
 * trade and sync times after fixed prefixes, a signed amount whose colour depends on the income
 * flag, and an icon chosen from the type's numeric id.
 */
package app.feedback.picture;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.CommonEnum;
import com.galbevo.trade.entity.ProfitListBean;
import com.galbevo.xfhb.R;

import app.common.base.AppBaseAdapter;
import app.common.util.FormatUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

public final class ProfitListAdapter extends AppBaseAdapter<ProfitListBean, BaseViewHolder> implements LoadMoreModule {

    public ProfitListAdapter() {
        super(R.layout.item_profit_detail_list);
    }

    @Override
    public void convert(BaseViewHolder holder, ProfitListBean item) {
        CommonEnum orgTransType = item.getOrgTransType();
        // When the type is missing, null text is passed for the name; the three setText calls are
        // chained on the same holder.
        BaseViewHolder baseViewHolder = holder.setText(R.id.tv_trade_type, orgTransType != null ? orgTransType.getName() : null).setText(R.id.tv_trade_time, "交易时间：" + item.getTransDay()).setText(R.id.tv_trade_sync_time, "同步时间：" + item.getCreateDate());
        // Income shows "+ " in blue_195FFF; otherwise the row shows "- " in text_color_ff726a.
        // Both branches format the same tradeAmount.
        if (item.getIncome()) {
            baseViewHolder.setText(R.id.tv_trade_amount, "+ " + FormatUtils.formatGroupedAmount(item.getTradeAmount()));
            baseViewHolder.setTextColor(R.id.tv_trade_amount, ContextCompat.getColor(getContext() ,R.color.blue_195FFF));
        } else {
            baseViewHolder.setText(R.id.tv_trade_amount, "- " + FormatUtils.formatGroupedAmount(item.getTradeAmount()));
            baseViewHolder.setTextColor(R.id.tv_trade_amount, ContextCompat.getColor(getContext() ,R.color.text_color_ff726a));
        }

        // The icon is only set when a type is present; with no type, the image view keeps whatever
        // it held before.
        if (item.getOrgTransType() != null) {
            int id;
            CommonEnum transType = item.getOrgTransType();
            if (transType != null) {
                id = transType.getId();
            } else {
                id = 0;
            }
            // Ids map to drawables as follows: 300 to level_one, 400 to level_two, 1001 to
            // level_four, 1004 to level_zero and 1005 to level_three. Any other id, e.g. 200,
            // falls to the default and gets level_two, the same as 400.
            switch (id) {
                case 300:
                    baseViewHolder.setImageResource(R.id.iv_trade_icon,R.drawable.profit_level_one);
                    break;
                case 400:
                    baseViewHolder.setImageResource(R.id.iv_trade_icon,R.drawable.profit_level_two);
                    break;
                case 1001:
                    baseViewHolder.setImageResource(R.id.iv_trade_icon, R.drawable.profit_level_four);
                    break;
                case 1004:
                    baseViewHolder.setImageResource(R.id.iv_trade_icon, R.drawable.profit_level_zero);
                    break;
                case 1005:
                    baseViewHolder.setImageResource(R.id.iv_trade_icon, R.drawable.profit_level_three);
                    break;
                default:
                    baseViewHolder.setImageResource(R.id.iv_trade_icon, R.drawable.profit_level_two);
                    break;
            }
        }
    }
}
