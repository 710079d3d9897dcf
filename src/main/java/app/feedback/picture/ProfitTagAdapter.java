/*
 * Binds ProfitTagBean titles as tags and highlights the one whose adapter position equals
 * selectedPosition.
 */
package app.feedback.picture;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.ProfitTagBean;

public final class ProfitTagAdapter extends BaseQuickAdapter<ProfitTagBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first tag is highlighted until another position is set.
     */
    public int selectedPosition;

    public ProfitTagAdapter() {
        super(R.layout.item_profit_tag,null);
    }

    /**
     * Only stores the index; rows show the new highlight once they are rebound, e.g. after
     * notifyDataSetChanged.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder holder, ProfitTagBean item) {
        HcTextView tvTitle = holder.getView(R.id.tv_sys_msg);
        tvTitle.setText(item.getTitle());
        // Each branch sets the text colour and fill colour and then refreshes the background, so a
        // reused view never keeps the other state's look.
        if (selectedPosition == holder.getAdapterPosition()){
            tvTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.color_white));
            tvTitle.setSolidColor(ContextCompat.getColor(getContext(),R.color.blue_195FFF));
            tvTitle.refreshBackground();
        }else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.text_color_ff726a));
            tvTitle.setSolidColor(ContextCompat.getColor(getContext(),R.color.test_gray_F5F5F5));
            tvTitle.refreshBackground();
        }
    }
}
