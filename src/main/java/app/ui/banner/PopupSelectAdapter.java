/*
 * Shows a list of strings as single-choice rows, where the row whose adapter position equals
 * selectedPosition is drawn highlighted. The highlight is decided each time a row is bound, so a
 * changed selection only appears once the affected rows are bound again.
 */
package app.ui.banner;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbusiness.R;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Described :单选项
 */
public final class PopupSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The value -1 matches no row, so at first nothing is highlighted.
     */
    public int selectedPosition = -1;

    public PopupSelectAdapter() {
        super(R.layout.business_popup_item_select, null);
    }

    /**
     * Only stores the index and does not redraw anything. Rows keep their old look until they are
     * bound again.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        helper.setText(R.id.tvContent, item);
        HcRelativeLayout hcRelativeLayout = helper.getView(R.id.rlContainer);
        // Both branches set the text color, the fill and the same radius, then call
        // refreshBackground. Recycled row views therefore never keep the previous row's styling.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.tvContent, ContextCompat.getColor(getContext(), R.color.common_theme_color));
            // A fixed ARGB color literal for the selected fill, unlike the unselected branch,
            // which takes its fill from a resource.
            hcRelativeLayout.setSolidColor(Color.parseColor("#0FF03F32"));
            hcRelativeLayout.setRadius(getContext().getResources().getDimension(R.dimen.dp_8));
            hcRelativeLayout.refreshBackground();
        } else {
            helper.setTextColor(R.id.tvContent, ContextCompat.getColor(getContext(), R.color.common_color_FF9B9B9B));
            hcRelativeLayout.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFF9F9F9));
            hcRelativeLayout.setRadius(getContext().getResources().getDimension(R.dimen.dp_8));
            hcRelativeLayout.refreshBackground();
        }
    }
}
