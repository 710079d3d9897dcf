/*
 * Binds StageBVosBean plan names as a single-choice list. The row at selectedPosition shows the
 * open switch icon and every other row shows the closed one. selectedPosition starts at 0, and a
 * new value shows on rows as they are rebound.
 */
package app.feedback.picture;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.entity.StageBVosBean;
import com.galbevo.xfhb.R;

public final class StagePlanAdapter extends BaseQuickAdapter<StageBVosBean,BaseViewHolder> {

    public int selectedPosition;

    public StagePlanAdapter() {
        super(R.layout.item_stage_plan,null);
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder holder, StageBVosBean item) {
        holder.setText(R.id.tv_plan,item.getPlanName());
        // Both branches set the icon, so a reused row drops its previous state.
        if (selectedPosition == holder.getAdapterPosition()){
            holder.setImageResource(R.id.icon_switch_open,R.drawable.icon_switch_open);
        }else {
            holder.setImageResource(R.id.icon_switch_open,R.drawable.icon_switch_close);
        }
    }
}
