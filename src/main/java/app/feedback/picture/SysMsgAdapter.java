/*
 * Binds SysMsgBean system messages: title, summary, push time, unread dot, an activity status
 * badge, an optional background picture and a type tag. The card's corner radii depend on whether
 * a picture is shown, and the tag views depend on the message type. convert calls setStatusStyle
 * and setTagVisibility on every bind, each handling one concern.
 */
package app.feedback.picture;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.xfhb.R;
import com.galbevo.merchantlogin.entity.MsgType;
import com.galbevo.xfhb.entity.SysMsgBean;

import app.common.base.AppBaseAdapter;
import app.common.util.DateUtils;
import app.common.util.ImageLoader;

/**
 * @title 系统消息
 */
public final class SysMsgAdapter extends AppBaseAdapter<SysMsgBean, BaseViewHolder> {

    public SysMsgAdapter() {
        super(R.layout.item_sys_msg);
    }

    @Override
    public void convert(BaseViewHolder holder, SysMsgBean item) {
        ImageView imageView = holder.getView(R.id.icon_sys_msg_bg);
        HcRelativeLayout rl_msg_bg = holder.getView(R.id.rl_msg_bg);
        holder.setText(R.id.tv_sys_title, item.getTitle());
        holder.setText(R.id.tv_sys_msg, item.getSummary());
        // The unread dot is hidden once the message is read.
        holder.setGone(R.id.iv_unread_sign, item.isRead());
        // DateUtils converts the push time from its compact source pattern to "yyyy-MM-dd
        // HH:mm:ss" for display.
        holder.setText(R.id.tv_sys_time, DateUtils.convertDateFormat(item.getPushTime(), "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss"));
        setStatusStyle(item.getActiveStatus(),holder.getView(R.id.tv_status));
        // With a picture, the image sits above the text, so only the card's bottom corners are
        // rounded by space_24 and the top corners are set to 0. Without a picture, all four
        // corners get space_24.
        if (!(item.getBgPicUrl() == null || item.getBgPicUrl().length() == 0)) {
            imageView.setVisibility(View.VISIBLE);
            // The picture is loaded with the same space_24 radius as the card.
            ImageLoader.load(item.getBgPicUrl(), holder.getView(R.id.icon_sys_msg_bg), getContext().getResources().getDimension(R.dimen.space_24));
            rl_msg_bg.setLeftBottomRadius(getContext().getResources().getDimension(R.dimen.space_24));
            rl_msg_bg.setRightBottomRadius(getContext().getResources().getDimension(R.dimen.space_24));
            rl_msg_bg.setLeftTopRadius(0);
            rl_msg_bg.setRightTopRadius(0);
        } else {
            imageView.setVisibility(View.GONE);
            rl_msg_bg.setLeftBottomRadius(getContext().getResources().getDimension(R.dimen.space_24));
            rl_msg_bg.setRightBottomRadius(getContext().getResources().getDimension(R.dimen.space_24));
            rl_msg_bg.setLeftTopRadius(getContext().getResources().getDimension(R.dimen.space_24));
            rl_msg_bg.setRightTopRadius(getContext().getResources().getDimension(R.dimen.space_24));
        }
        // Applies the radii set in whichever branch ran.
        rl_msg_bg.refreshBackground();

        // Only TEXT messages pass true, which hides tv_type and rl_tag; other message types show
        // both.
        if (item.getMsgType() == MsgType.TEXT.getValue()) {
            setTagVisibility(holder, true);
        } else {
            setTagVisibility(holder, false);
        }
    }

    /**
     * The flag goes straight to setGone, so true hides both views and false shows them.
     */
    public final void setTagVisibility(BaseViewHolder holder, boolean visibility) {
        holder.setGone(R.id.tv_type, visibility);
        holder.setGone(R.id.rl_tag, visibility);
    }

    /**
     * Statuses 100 and 200 use a fill that is the text colour with a low alpha prefix, in
     * Color.parseColor's #AARRGGBB form. Status 300 uses translucent black with text_color_757575.
     * Any other status leaves the badge as it was last bound, but the background is still
     * refreshed.
     */
    public final void setStatusStyle(int status, HcTextView tvStatus) {
        switch (status) {
            case 100:
                tvStatus.setText("待开始");
                tvStatus.setSolidColor(Color.parseColor("#193DA7FF"));
                tvStatus.setTextColor(Color.parseColor("#3DA7FF"));
                break;
            case 200:
                tvStatus.setText("进行中");
                tvStatus.setSolidColor(Color.parseColor("#1930CB61"));
                tvStatus.setTextColor(Color.parseColor("#30CB61"));
                break;
            case 300:
                tvStatus.setText("已结束");
                tvStatus.setSolidColor(Color.parseColor("#14000000"));
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_757575));
                break;
        }
        tvStatus.refreshBackground();
    }
}
