/*
 * Lists StageBVosBean plans by name and shows exactly one of two views per row: tvHave when
 * getHave() is true, otherwise tvGo.
 */
package app.auth.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.R;
import com.galbevo.auth.entity.StageBVosBean;

public final class StageBAdapter extends BaseQuickAdapter<StageBVosBean, BaseViewHolder> {
    public StageBAdapter() {
        super(R.layout.auth_item_online_b);
    }

    @Override
    public void convert(BaseViewHolder holder, StageBVosBean item) {
        holder.setText(R.id.tvPlanName, item.getPlanName());
        // Boolean.TRUE.equals treats a null have as false, so a missing flag shows tvGo; each
        // branch sets both views because a reused row may still carry the other state.
        if (Boolean.TRUE.equals(item.getHave())) {
            holder.setGone(R.id.tvGo, true);
            holder.setGone(R.id.tvHave, false);

        } else {
            holder.setGone(R.id.tvHave, true);
            holder.setGone(R.id.tvGo, false);
        }
    }
}
