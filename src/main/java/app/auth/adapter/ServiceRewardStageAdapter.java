/*
 * Binds StageDetailsB items to the service reward row layout, titling each row with its goal
 * amount and letting the user edit its reward amount. One StageAmountWatcher is kept per EditText
 * under the inputAmount tag key. This lets a rebind detach the previous item's watcher before it
 * attaches a new one.
 */
package app.auth.adapter;

import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.R;
import com.galbevo.auth.entity.StageDetailsB;

import app.common.util.AmountInputFilter;
import app.common.util.FormatUtils;

public final class ServiceRewardStageAdapter extends BaseQuickAdapter<StageDetailsB, BaseViewHolder> {
    public ServiceRewardStageAdapter() {
        super(R.layout.auth_item_service_reward);
    }

    @Override
    public void convert(BaseViewHolder holder, StageDetailsB item) {
        // The title is built from a fixed prefix, the goal amount formatted by FormatUtils, and a
        // fixed suffix.
        String str = "\u7d2f\u8ba1\u4ea4\u6613\u2265" + FormatUtils.formatPlainAmount(item.getGoalAmount()) + "\uff0c\u5956\u52b1";
        holder.setText(R.id.tvItemPlanName, str);
        EditText view = holder.getView(R.id.inputAmount);
        // The old watcher must be removed first; otherwise the setText below would write this
        // item's amount into the item last bound to the view, and watchers would pile up.
        Object oldWatcher = view.getTag(R.id.inputAmount);
        if (oldWatcher instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // This plain tag is separate from the keyed tag, so storing the position does not
        // overwrite the saved watcher.
        view.setTag(holder.getLayoutPosition());
        if (item.getRewardAmount() == null) {
            view.setText("");
        } else {
            view.setText(FormatUtils.formatPlainAmount(item.getRewardAmount()));
        }

        view.setFilters(new AmountInputFilter[]{new AmountInputFilter(2)});
        StageAmountWatcher watcher = new StageAmountWatcher(item, view);
        // Stored under the key so that the next bind of this view can find and remove this
        // watcher.
        view.setTag(R.id.inputAmount, watcher);
        view.addTextChangedListener(watcher);
    }
}
