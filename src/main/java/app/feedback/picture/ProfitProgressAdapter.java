/*
 * Binds ColumnarDataList rows as per-channel profit bars: channel name, profit with a yuan symbol,
 * and a progress bar plus label giving the profit's share of totalAmount. Call setTotalAmount
 * before rows are bound, because convert divides by it.
 */
package app.feedback.picture;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.CommonEnum;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.ColumnarDataList;

import app.common.util.FormatUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class ProfitProgressAdapter extends BaseQuickAdapter<ColumnarDataList, BaseViewHolder> {

    public long totalAmount;

    public ProfitProgressAdapter() {
        super(R.layout.item_profit_progress, null);
    }

    public final void setTotalAmount(long j) {
        this.totalAmount = j;
    }

    @Override
    public void convert(BaseViewHolder holder, ColumnarDataList item) {
        CommonEnum payChannel = item.getPayChannel();
        holder.setText(R.id.tv_pay_channel, payChannel != null ? payChannel.getName() : null);
        holder.setText(R.id.tv_profit_amount, FormatUtils.formatYuanSymbol(item.getProfit()));
        ProgressBar progressBar = holder.getView(R.id.progress_profit);
        // Zero profit skips the division and shows the literal "0.0%".
        if (item.getProfit() == 0) {
            progressBar.setProgress(0);
            holder.setText(R.id.tv_progress, "0.0%");
        } else {
            // For example, a profit of 250 out of a total of 1000 gives 25.0, so the bar is at 25
            // and the label reads "25%". The int cast truncates, so 66.67 sets the progress to 66.
            double percent = ((double) item.getProfit() / (double) totalAmount) * 100;
            progressBar.setProgress((int) percent);
            holder.setText(R.id.tv_progress, formatPercent(percent) + '%');
        }
    }

    /**
     * The "0.##" pattern with HALF_UP keeps at most two decimals and drops trailing zeros, so two
     * thirds of 100 formats as "66.67" and 25.0 as "25".
     */
    public final String formatPercent(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        String formatResult = decimalFormat.format(d);
        return formatResult;
    }
}
