/*
 * Binds RealAutherInfoBean rows for item_real_auth_info: an image resource id into iv_icon, the
 * title, and the content text into tv_color.
 */
package app.feedback.picture;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.RealAutherInfoBean;

public final class RealAuthInfoAdapter extends BaseQuickAdapter<RealAutherInfoBean,BaseViewHolder> {

    public RealAuthInfoAdapter() {
        super(R.layout.item_real_auth_info,null);
    }

    @Override
    public void convert(BaseViewHolder holder, RealAutherInfoBean item) {
        holder.setImageResource(R.id.iv_icon,item.getRes());
        holder.setText(R.id.tv_title,item.getTitle()).
                setText(R.id.tv_color,item.getContent());
    }
}
