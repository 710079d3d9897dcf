/*
 * Lists devices that failed to transfer, showing each serial number and the item's error message;
 * it extends BaseQuickAdapter directly and starts with no data.
 */
package app.machine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.BindErrBean;

public final class TransferFailAdapter extends BaseQuickAdapter<BindErrBean, BaseViewHolder> {

    public TransferFailAdapter() {
        super(R.layout.machine_rv_transfer_device_fail_item, null);
    }

    @Override
    public void convert(BaseViewHolder holder, BindErrBean item) {
        holder.setText(R.id.tvName, item.getSn());
        holder.setText(R.id.tvFailReason, item.getErrMsg());
    }
}
