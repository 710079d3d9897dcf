/*
 * Renders account types as pill-shaped tags from module_item_trade_scope and highlights at most
 * one row. The caller stores a row index with setSelectedPosition. On each bind, convert compares
 * that index with the holder's adapter position and applies either the filled, stroked style or
 * the pale style. The stored index is read only during binding, so a new selection appears only
 * after the affected rows are rebound.
 */
package app.popup.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.AccountTypes;

import kotlin.jvm.internal.Intrinsics;

public final class AccountTypeAdapter extends BaseQuickAdapter<AccountTypes, BaseViewHolder> {
    /**
     * The starting value -1 matches no adapter position, so no row is highlighted until an index
     * is set.
     */
    public int selectedPosition = -1;

    public AccountTypeAdapter() {
        super(R.layout.module_item_trade_scope);
    }

    /**
     * Selected look: light text on a filled background with a 32dp radius and a 1dp light stroke.
     * refreshBackground runs after every property setter. Each view is null-checked, so either one
     * may be absent.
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
     * Unselected look: dark text on a pale fill with the same 32dp radius. Stroke color 0 is fully
     * transparent, which hides the border a recycled view kept from the selected style; the stroke
     * width is left as it was.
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

    /**
     * Only stores the index and does not notify the adapter, so the caller must refresh the rows
     * for the highlight to move.
     */
    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, AccountTypes accountTypes) {
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(accountTypes, "item");
        HcRelativeLayout hcRelativeLayout = baseViewHolder.getView(R.id.hrlBg);
        TextView textView = baseViewHolder.getView(R.id.tvTag);
        textView.setText((accountTypes.getName()));
        // For example, with selectedPosition 2 only the third row is highlighted. Both branches
        // restyle the row completely because a recycled holder keeps its previous look.
        if (this.selectedPosition == baseViewHolder.getAdapterPosition()) {
            applySelectedStyle(textView, hcRelativeLayout);
        } else {
            applyUnselectedStyle(textView, hcRelativeLayout);
        }
    }
}
