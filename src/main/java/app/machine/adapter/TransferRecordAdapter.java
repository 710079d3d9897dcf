/*
 * Shows each partner as a row with name, phone, total device count and active device count.
 */
package app.machine.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.PartnerDeviceBean;

import app.common.base.AppBaseAdapter;

public final class TransferRecordAdapter extends AppBaseAdapter<PartnerDeviceBean, BaseViewHolder> {

    public TransferRecordAdapter() {
        super(R.layout.machine_rv_transfer_record_item);
    }

    @Override
    public void convert(BaseViewHolder holder, PartnerDeviceBean item) {
        holder.setText(R.id.tvPartnerName, item.getName())
                .setText(R.id.tvPartnerPhone, item.getPhone())
                .setText(R.id.tvDeviceTotal, String.valueOf(item.getTotalNum()))
                .setText(R.id.tvActNum, String.valueOf(item.getActiveNum()));
    }
}
