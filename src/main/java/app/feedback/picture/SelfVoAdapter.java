/*
 * Binds SelfVoBean rows for a paged team list: team name, active count, three amounts with a yuan
 * symbol, and a trade count. Each nullable Long amount becomes 0 before formatting.
 */
package app.feedback.picture;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.SelfVoBean;

import app.common.base.AppBaseAdapter;
import app.common.util.FormatUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

public final class SelfVoAdapter extends AppBaseAdapter<SelfVoBean,BaseViewHolder> implements LoadMoreModule {
    
    public SelfVoAdapter() {
        super(R.layout.item_team_manager);
    }

    @Override
    public void convert(BaseViewHolder holder, SelfVoBean item) {
        holder.setText(R.id.tv_team_name,item.getName());
        // String.valueOf turns the count into text, because setText with a raw int is read as a
        // string resource id.
        holder.setText(R.id.tv_total_merchant_number,String.valueOf(item.getActiveNum()));
        Long profitOutAmt = item.getProfitOutAmt();
        // The mapping follows the code: profitOutAmt feeds tv_today_profit, profitInAmt feeds
        // tv_today_cash_out, and tradeAmt feeds tv_today_sales.
        BaseViewHolder baseViewHolder = holder.setText(R.id.tv_today_profit,FormatUtils.formatYuanSymbol(profitOutAmt!=null ? profitOutAmt.longValue() : 0));
        Long profitInAmt = item.getProfitInAmt();
        BaseViewHolder baseViewHolder1 = baseViewHolder.setText(R.id.tv_today_cash_out,FormatUtils.formatYuanSymbol(profitInAmt!=null ? profitInAmt.longValue() : 0));
        Long tradeAmt = item.getTradeAmt();
        BaseViewHolder baseViewHolder2 = baseViewHolder1.setText(R.id.tv_today_sales,FormatUtils.formatYuanSymbol(tradeAmt!=null ? tradeAmt.longValue() : 0));
        baseViewHolder2.setText(R.id.tv_today_merchant_number,String.valueOf(item.getTradeCount()));
    }
}
