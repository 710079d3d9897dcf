/*
 * Renders CommonBean items with the same tag layout as account types. Selection is kept in each
 * item's check flag rather than in the adapter, so any number of rows can be highlighted at once.
 * convert reads the flag on every bind. Code that flips the flags, such as GroupItemClickListener,
 * must then refresh this adapter for the styles to change. The two style methods are identical to
 * those in AccountTypeAdapter.
 */
package app.popup.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.CommonBean;

import kotlin.jvm.internal.Intrinsics;

public final class CheckableAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {
    public CheckableAdapter() {
        super(R.layout.module_item_trade_scope);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CommonBean commonBean) {
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(commonBean, "item");
        HcRelativeLayout hcRelativeLayout = baseViewHolder.getView(R.id.hrlBg);
        TextView textView = baseViewHolder.getView(R.id.tvTag);
        textView.setText((commonBean.getName()));
        // Every bind applies one style or the other, so a recycled holder never keeps a stale
        // highlight.
        if (commonBean.isCheck()) {
            applySelectedStyle(textView, hcRelativeLayout);
        } else {
            applyUnselectedStyle(textView, hcRelativeLayout);
        }
    }

    /**
     * Checked look: light text on a filled background with a 32dp radius and a 1dp light stroke,
     * then refreshBackground. Null views are skipped.
     */
    public final void applySelectedStyle(TextView textView, HcRelativeLayout hcRelativeLayout) {
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(getContext(), (int) R.color.app_c_f2f4f7));
        }
        if (hcRelativeLayout != null) {
            hcRelativeLayout.setSolidColor(ContextCompat.getColor(getContext(), (int) R.color.color_3629e6));
        }
        if (hcRelativeLayout != null) {
            hcRelativeLayout.setRadius(getContext().getResources().getDimension(R.dimen.res_dp_32));
        }
        if (hcRelativeLayout != null) {
            hcRelativeLayout.setStrokeColor(ContextCompat.getColor(getContext(), (int) R.color.app_c_f2f4f7));
        }
        if (hcRelativeLayout != null) {
            hcRelativeLayout.setStrokeWidth(getContext().getResources().getDimension(R.dimen.res_dp_1));
        }
        if (hcRelativeLayout != null) {
            hcRelativeLayout.refreshBackground();
        }
    }

    /**
     * Unchecked look: dark text on a pale fill. Stroke color 0 (transparent) hides the border left
     * over from the checked style; the stroke width is not reset.
     */
    public final void applyUnselectedStyle(TextView textView, HcRelativeLayout hcRelativeLayout) {
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(getContext(), (int) R.color.color_393d54));
        }
        if (hcRelativeLayout != null) {
            hcRelativeLayout.setSolidColor(ContextCompat.getColor(getContext(), (int) R.color.color_eef1fc));
        }
        if (hcRelativeLayout != null) {
            hcRelativeLayout.setRadius(getContext().getResources().getDimension(R.dimen.res_dp_32));
        }
        if (hcRelativeLayout != null) {
            hcRelativeLayout.setStrokeColor(0);
        }
        if (hcRelativeLayout != null) {
            hcRelativeLayout.refreshBackground();
        }
    }
}
