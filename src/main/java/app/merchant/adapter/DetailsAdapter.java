/*
 * Binds transaction detail rows, one per trade type, with two progress bars showing that row's
 * share of the overall amount and count. The totals are not derived from the list: the caller must
 * set them through setTotalAmount and setTotalNum before rows bind, or the ratios are computed
 * against zero. The trade type id picks the icon, an optional size tag and, for two ids, a
 * replacement name.
 */
package app.merchant.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.DetailsListBean;

import app.common.base.AppBaseAdapter;
import app.common.util.FormatUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Description : 交易明细 适配器
 */
public final class DetailsAdapter extends AppBaseAdapter<DetailsListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Overall transaction count used as the denominator for each row's count bar.
     */
    public int totalNum;
    /**
     * Overall amount used as the denominator for each row's amount bar.
     */
    public long totalAmount;

    public DetailsAdapter() {
        super(R.layout.merchant_item_details);
        setEmptyView(R.layout.merchant_common_no_data2);
    }

    public final void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public final void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public void convert(BaseViewHolder holder, DetailsListBean item) {
        holder.setText(R.id.itemDetailsName, item.getTradeType().getName()).setText(R.id.tvLeftAmount, FormatUtils.formatGroupedAmount(item.getAmtSum())).setText(R.id.tvRightNumber, String.valueOf(item.getNumSum()));
        ProgressBar progressBar = holder.getView(R.id.progressLeft);
        ProgressBar numberProgressBar = holder.getView(R.id.progressRight);
        // The cast to double avoids integer division. For example, an amount of 2500 against a
        // total of 10000 gives 0.25, which becomes progress 25. With a total of 0, a nonzero
        // amount gives Infinity, which casts to Integer.MAX_VALUE, and a zero amount gives NaN,
        // which casts to 0.
        double amtSum = (double) item.getAmtSum() / this.totalAmount;
        double numSum = (double) item.getNumSum() / this.totalNum;
        progressBar.setProgress((int) (amtSum * 100));
        numberProgressBar.setProgress((int) (numSum * 100));
        // Ids 200 and 500 replace the name with the same QR label and show a small or large tag
        // with the scan icon. Id 400 gets its own icon. Ids 100 and 300 and any unknown id hide
        // the tag and use the fast-pay icon. Each branch sets the tag visibility explicitly so
        // recycled rows do not keep a stale tag.
        switch (item.getTradeType().getId()) {
            case 100:
                holder.setGone(R.id.tvTextTag, true);
                holder.setImageResource(R.id.itemDetailsImg, R.drawable.trade_ic_fastpay_rate);
                return;
            case 200:
                holder.setText(R.id.itemDetailsName, "银联二维码");
                holder.setVisible(R.id.tvTextTag, true);
                holder.setText(R.id.tvTextTag, "(小额)");
                holder.setImageResource(R.id.itemDetailsImg, R.drawable.trade_ic_scan_rate);
                return;
            case 300:
                holder.setGone(R.id.tvTextTag, true);
                holder.setImageResource(R.id.itemDetailsImg, R.drawable.trade_ic_fastpay_rate);
                return;
            case 400:
                holder.setGone(R.id.tvTextTag, true);
                holder.setImageResource(R.id.itemDetailsImg, R.drawable.trade_ic_zfbao_rate);
                return;
            case 500:
                holder.setText(R.id.itemDetailsName, "银联二维码");
                holder.setVisible(R.id.tvTextTag, true);
                holder.setText(R.id.tvTextTag, "(大额)");
                holder.setImageResource(R.id.itemDetailsImg, R.drawable.trade_ic_scan_rate);
                return;
            default:
                holder.setGone(R.id.tvTextTag, true);
                holder.setImageResource(R.id.itemDetailsImg, R.drawable.trade_ic_fastpay_rate);
                return;
        }
    }
}
