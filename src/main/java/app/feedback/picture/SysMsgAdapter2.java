/*
 * Binds SysMsgBean messages to list rows and picks the row layout by view type. Text messages use
 * item_text_msg, while URL, HTML and NATIVE messages share item_html_msg. The constructor
 * registers those pairs with the base adapter. convert fills the fields all rows share, then
 * branches on helper.getItemViewType to fill the fields that only one layout has.
 */
package app.feedback.picture;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xfhb.R;
import com.galbevo.merchantlogin.entity.MsgType;
import com.galbevo.xfhb.entity.SysMsgBean;

import app.common.base.BaseListAdapter;
import app.common.util.DateUtils;
import app.common.util.ImageLoader;

import java.util.List;

public final class SysMsgAdapter2 extends BaseListAdapter<SysMsgBean, BaseViewHolder> {

    public SysMsgAdapter2(List<SysMsgBean> list) {
        super(list);
        addItemType(MsgType.TEXT.getValue(), R.layout.item_text_msg);
        addItemType(MsgType.URL.getValue(), R.layout.item_html_msg);
        addItemType(MsgType.HTML.getValue(), R.layout.item_html_msg);
        addItemType(MsgType.NATIVE.getValue(), R.layout.item_html_msg);
    }

    @Override
    public void convert(BaseViewHolder helper, SysMsgBean item) {
        // The push time is reparsed from the compact server format into a readable date-time
        // string before display.
        helper.setText(R.id.tvTime, DateUtils.convertDateFormat(item.getPushTime(), "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tvTitle, item.getTitle());
        // Passing isRead to setGone hides the red unread dot once the message has been read.
        helper.setGone(R.id.viewRedDot2, item.isRead());
        int itemViewType = helper.getItemViewType();
        if (itemViewType == MsgType.HTML.getValue() || itemViewType == MsgType.URL.getValue()
                || itemViewType == MsgType.NATIVE.getValue()) {
                // With no background picture, both the frame and the image are hidden, so the row
                // collapses instead of showing an empty box. Otherwise both are made visible
                // again, which matters because a recycled holder may still be hidden from an
                // earlier item.
                if (TextUtils.isEmpty(item.getBgPicUrl())) {
                    helper.setGone(R.id.viewBgPic, true);
                    helper.setGone(R.id.imageView, true);
                } else {
                    helper.setGone(R.id.viewBgPic, false);
                    helper.setGone(R.id.imageView, false);
                    //设置圆角
                    ImageLoader.loadRoundImage(item.getBgPicUrl(), helper.getView(R.id.imageView), getContext().getResources().getDimension(R.dimen.circle_corner_6dp));
                }
                helper.setText(R.id.tvSubTitle, item.getSummary());
        } else if (itemViewType == MsgType.TEXT.getValue()) {
                helper.setText(R.id.tvContent, item.getSummary());
        }
    }
}
