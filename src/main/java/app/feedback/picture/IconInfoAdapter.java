/*
 * Binds each IconInfoBean to an item_icon_info row: its name, a logo loaded through ImageLoader
 * from the icon location, and a notice badge.
 */
package app.feedback.picture;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.IconInfoBean;

import app.common.util.ImageLoader;

public final class IconInfoAdapter extends BaseQuickAdapter<IconInfoBean, BaseViewHolder> {

    public IconInfoAdapter() {
        super(R.layout.item_icon_info, null);
    }

    @Override
    public void convert(BaseViewHolder holder, IconInfoBean item) {
        holder.setText(R.id.tv_icon_name, item.getIconName());
        ImageView imageView = holder.getView(R.id.iv_icon_logo);
        ImageLoader.load(item.getIconLocation(), imageView);
        holder.setText(R.id.tv_red_point, item.getNoticeFlagMsg());
        String textMsg = item.getNoticeFlagMsg();
        // The badge is hidden when its message is null or empty, so rows without a notice show no
        // empty red point.
        holder.setGone(R.id.tv_red_point, textMsg == null || textMsg.length() == 0);
    }
}
