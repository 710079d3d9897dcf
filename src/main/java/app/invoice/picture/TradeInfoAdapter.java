/*
 * Binds each TradeInfo to a trade-list row, showing its entry-mode name, formatted creation time,
 * status name and amount. It also picks an icon from the entry-mode id, a settlement label from
 * the settle type and a status color from isSuccess(). Each of these choices is made on its own
 * from its own field in a single pass through convert.
 */
package app.invoice.picture;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.CommonEnum;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.TradeInfo;

import app.common.base.AppBaseAdapter;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;

import androidx.core.content.ContextCompat;

public final class TradeInfoAdapter extends AppBaseAdapter<TradeInfo, BaseViewHolder> {
    public TradeInfoAdapter() {
        super(R.layout.trade_item_trade_list);
    }

    @Override
    public void convert(BaseViewHolder holder, TradeInfo t) {
        CommonEnum entryMode = t.getEntryMode();
        // A null entry mode shows an empty description. The creation time is turned into text with
        // String.valueOf and passed with the patterns yyyyMMddHHmmss and yyyy-MM-dd HH:mm:ss.
        holder.setText(R.id.tvDesc, entryMode != null ? String.valueOf(entryMode.getName()) : "").setText(R.id.tvCreateTime, DateUtils.convertDateFormat(String.valueOf(t.getCreateTime()), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss")).setText(R.id.tvTradeStatus, t.getTransStatus().getName());
        // Because of this null check, the ternary below always takes the getId() branch. Ids 100,
        // 200, 400 and 500 each pick an icon, with 200 and 500 sharing the union-pay one. Other
        // ids set no icon.
        if (t.getEntryMode() != null) {
            CommonEnum df = t.getEntryMode();
            switch (df != null ? df.getId() : null) {
                case 100:
                    holder.setImageResource(R.id.accountImg, R.drawable.item_account_tx);
                    break;

                case 200:
                    holder.setImageResource(R.id.accountImg, R.drawable.icon_quota_union_pay);
                    break;

                case 400:
                    holder.setImageResource(R.id.accountImg, R.drawable.icon_quota_alipay);
                    break;

                case 500:
                    holder.setImageResource(R.id.accountImg, R.drawable.icon_quota_union_pay);
                    break;
            }
        }
        // Settle type 100 maps to T+0, 101 to T+1, 200 to D+0, 201 to D+1 and 300 to S+0. Any
        // other value sets no label.
        switch (t.getSettleType()) {
            case 100:
                holder.setText(R.id.tvSo, "T+0");
                break;

            case 200:
                holder.setText(R.id.tvSo, "D+0");
                break;
            case 201:
                holder.setText(R.id.tvSo, "D+1");
                break;
            case 101:
                holder.setText(R.id.tvSo, "T+1");
                break;
            case 300:
                holder.setText(R.id.tvSo, "S+0");
        }

        // isSuccess() is switched as an int. A value of 0 gets the theme color, 1 gets
        // common_color_FF9B9B9B, and every other value gets common_color_FFF4AC57.
        switch (t.isSuccess()) {
            case 0:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_theme_color));
                break;
            case 1:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_color_FF9B9B9B));
                break;
            default:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_color_FFF4AC57));
        }
        holder.setText(R.id.tvAmount, FormatUtils.formatAmountWithUnit(t.getAmount()));
    }
}
