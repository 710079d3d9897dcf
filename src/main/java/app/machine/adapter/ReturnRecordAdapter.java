/*
 * Shows each return record as a row with its device count, its creation time and a success or
 * failure status.
 */
package app.machine.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.ReturnRecordBean;

import app.common.base.AppBaseAdapter;

public final class ReturnRecordAdapter extends AppBaseAdapter<ReturnRecordBean, BaseViewHolder> {

    public ReturnRecordAdapter() {
        super(R.layout.machine_rv_return_record_item);
    }

    @Override
    public void convert(BaseViewHolder holder, ReturnRecordBean item) {
        holder.setText(R.id.tvReturnNum, item.getTotalNum() + "台")
                .setText(R.id.tvReturnTime, item.getCreateTime())
                .setText(R.id.tvStatus, item.isSuccess() ? "成功" : "失败")
        ;

        // The status color follows the same isSuccess() test as its label, and both are set on
        // every bind so recycled rows don't keep stale values.
        holder.setTextColor(R.id.tvStatus, item.isSuccess() ? ContextCompat.getColor(getContext(), R.color.custom_txt_color)
                : ContextCompat.getColor(getContext(), R.color.common_color_FFEA8F1D));
    }
}
