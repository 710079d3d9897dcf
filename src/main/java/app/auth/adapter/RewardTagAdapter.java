/*
 * Shows CommonEnum options as single-choice tag rows. Each row gets its name and a selected or
 * unselected icon, chosen by comparing the row's adapter position to selectedPosition.
 */
package app.auth.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.R;
import com.galbevo.commonbase.entity.CommonEnum;

public final class RewardTagAdapter extends BaseQuickAdapter<CommonEnum, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row shows as selected until a caller sets another position; a
     * value matching no row leaves none selected.
     */
    public int selectedPosition;

    public RewardTagAdapter() {
        super(R.layout.auth_item_rewards_tag);
    }


    /**
     * Only stores the value, so rows keep their old icons until the adapter rebinds them, for
     * example after a notify call.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder holder, CommonEnum data) {
        holder.setText(R.id.tvDevice, data.getName());
        if (this.selectedPosition == holder.getAdapterPosition()) {
            holder.setImageResource(R.id.tagImg, R.drawable.common_ic_button_select);
        } else {
            holder.setImageResource(R.id.tagImg, R.drawable.common_ic_button_unselect);
        }
    }
}
