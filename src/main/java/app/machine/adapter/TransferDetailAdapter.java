/*
 * Lists transferred devices with type name, serial number, activation time and an activation
 * status whose label and text color both depend on isActive().
 */
package app.machine.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.DeviceInfoBean;
import com.galbevo.machine.entity.DeviceTypeBean;

import app.common.base.AppBaseAdapter;

public final class TransferDetailAdapter extends AppBaseAdapter<DeviceInfoBean, BaseViewHolder> {

    public TransferDetailAdapter() {
        super(R.layout.machine_rv_transfer_detail_item);
    }

    @Override
    public void convert(BaseViewHolder holder, DeviceInfoBean item) {
        DeviceTypeBean deviceType = item.getDeviceType();
        // A missing device type or name shows as an empty string.
        String name = deviceType == null || deviceType.getName() == null ? "" : deviceType.getName();
        holder.setText(R.id.tvDeviceType, name)
                .setText(R.id.tvSn, item.getSn())
                .setText(R.id.tvActTime, item.getActiveTime())
                .setText(R.id.tvActStatus, item.isActive() ? "已激活" : "未激活")
        ;

        // Color is set in both cases so that a recycled row never keeps the previous item's color.
        holder.setTextColor(R.id.tvActStatus, item.isActive() ? ContextCompat.getColor(getContext(), R.color.custom_txt_color)
                : ContextCompat.getColor(getContext(), R.color.common_color_FFEA8F1D));

    }
}
