/*
 * Lists devices by serial number, each with a bound or unbound status label.
 */
package app.machine.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.BindInfoBean;

import app.common.base.AppBaseAdapter;

public final class BindDeviceAdapter extends AppBaseAdapter<BindInfoBean, BaseViewHolder> {

    public BindDeviceAdapter() {
        super(R.layout.machine_rv_device_item);
    }

    @Override
    public void convert(BaseViewHolder holder, BindInfoBean item) {
        holder.setText(R.id.tvSn, item.getSn());

        // Both branches set text and color together, since a recycled row would otherwise keep the
        // previous item's color; the color is resolved against the adapter's context on each bind.
        if (item.isBind()) {
            holder.setText(R.id.tvState, "已绑定");
            holder.setTextColor(R.id.tvState, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        } else {
            holder.setText(R.id.tvState, "未绑定");
            holder.setTextColor(R.id.tvState, ContextCompat.getColor(getContext(), R.color.common_color_FFEA8F1D));
        }

    }
}
