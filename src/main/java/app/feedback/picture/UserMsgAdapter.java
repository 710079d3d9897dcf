/*
 * Binds UserMsgBean messages in a multi-layout list. The constructor registers TEXT on
 * item_msg_text and URL, HTML and NATIVE on the shared item_msg_html. convert then reads the
 * holder's view type to decide which views exist and fills them. Time, title and unread dot are
 * common to both layouts.
 */
package app.feedback.picture;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xfhb.R;
import com.galbevo.merchantlogin.entity.MsgType;
import com.galbevo.xfhb.entity.UserMsgBean;

import app.common.base.BaseListAdapter;
import app.common.util.DateUtils;
import app.common.util.ImageLoader;

import java.util.List;

public final class UserMsgAdapter extends BaseListAdapter<UserMsgBean, BaseViewHolder> {

    public UserMsgAdapter(List<UserMsgBean> list) {
        super(list);
        addItemType(MsgType.TEXT.getValue(), R.layout.item_msg_text);
        addItemType(MsgType.URL.getValue(), R.layout.item_msg_html);
        addItemType(MsgType.HTML.getValue(), R.layout.item_msg_html);
        addItemType(MsgType.NATIVE.getValue(), R.layout.item_msg_html);
    }

    @Override
    public void convert(BaseViewHolder holder, UserMsgBean item) {
        holder.setText(R.id.tv_sys_time, DateUtils.convertDateFormat(item.getPushTime(), "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_sys_title, item.getTitle());
        holder.setGone(R.id.iv_unread_dot, item.isRead());
        // The view type is read from the holder, so it matches the layout registered for that type
        // in the constructor.
        int viewHolderType = holder.getItemViewType();
        if (viewHolderType == MsgType.HTML.getValue()
                || viewHolderType == MsgType.URL.getValue()
                || viewHolderType == MsgType.NATIVE.getValue()) {

            // Without a picture, the type label and the image are both hidden; with one, both are
            // shown and the image is loaded with the cover_12 radius.
            if (item.getBgPicUrl() == null || item.getBgPicUrl().length() == 0) {
                holder.setGone(R.id.tv_type, true);
                holder.setGone(R.id.icon_sys_msg_bg, true);
            } else {
                holder.setGone(R.id.tv_type, false);
                holder.setGone(R.id.icon_sys_msg_bg, false);
                ImageLoader.load(item.getBgPicUrl(), holder.getView(R.id.icon_sys_msg_bg), getContext().getResources().getDimension(R.dimen.cover_12));
            }
            holder.setText(R.id.tv_content, item.getSummary());
        } else if (viewHolderType == MsgType.TEXT.getValue()) {
            holder.setText(R.id.tv_sys_msg, item.getSummary());
        }
    }

}
