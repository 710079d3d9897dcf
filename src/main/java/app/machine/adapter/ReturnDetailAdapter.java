/*
 * Lists returned devices with their type name and serial number; it extends BaseQuickAdapter
 * directly and starts with no data.
 */
package app.machine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.DeviceInfoBean;
import com.galbevo.machine.entity.DeviceTypeBean;

public final class ReturnDetailAdapter extends BaseQuickAdapter<DeviceInfoBean, BaseViewHolder> {

    public ReturnDetailAdapter() {
        super(R.layout.machine_rv_return_detail_item, null);
    }

    @Override
    public void convert(BaseViewHolder holder, DeviceInfoBean item) {
        DeviceTypeBean deviceType = item.getDeviceType();
        // Falls back to an empty name when the device type or its name is null.
        String name = deviceType == null || deviceType.getName() == null ? "" : deviceType.getName();
        holder.setText(R.id.tvDeviceType, name)
                .setText(R.id.tvSn, item.getSn());
    }
}
