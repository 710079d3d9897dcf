/*
 * Supplies tag views to a FlowLayout from a list of strings, using the machine_pos_item_tag
 * layout, and restyles a tag on selection changes. getView inflates and fills each tag. The
 * selection callbacks recolor its text and its rounded HcRelativeLayout background, which only
 * changes on screen after refreshBackground() runs.
 */
package app.machine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galbevo.commonbase.widget.FlowLayout.FlowLayout;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.machine.R;

import app.ui.picker.tag.TagAdapter;

import java.util.List;

public final class PosTagAltAdapter extends TagAdapter<String> {


    /**
     * Needed for inflation and for resolving colors and dimensions, so it must be set before any
     * tag is built or restyled.
     */
    public Context context;

    public PosTagAltAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onSelected(int position, View view) {
        // A null view or missing child yields null here, and every later step checks the matching
        // reference before touching it.
        HcRelativeLayout rl = view == null ? null : view.findViewById(R.id.rlContainer);
        TextView tv = view == null ? null : view.findViewById(R.id.tvTag);
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.common_theme_color));
        }
        if (rl != null) {
            rl.setSolidColor(ContextCompat.getColor(context, R.color.common_theme_color_alpha));
        }

        if (rl != null) {
            rl.setRadius(context.getResources().getDimension(R.dimen.dp_4));
        }
        if (rl != null) {
            rl.setStrokeColor(ContextCompat.getColor(context, R.color.common_theme_color));
        }

        if (rl != null) {
            rl.setStrokeWidth(context.getResources().getDimension(R.dimen.dp_0_5));
        }

        // Runs after all background properties are set so the new fill, radius and stroke are
        // drawn in one pass.
        if (rl != null) {
            rl.refreshBackground();
        }
    }

    @Override
    public void onUnselected(int position, View view) {
        HcRelativeLayout rl = view == null ? null : view.findViewById(R.id.rlContainer);
        TextView tv = view == null ? null : view.findViewById(R.id.tvTag);
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.custom_mid_txt_color));
        }
        if (rl != null) {
            rl.setSolidColor(ContextCompat.getColor(context, R.color.common_color_FFF7F6F6));
        }

        if (rl != null) {
            rl.setRadius(context.getResources().getDimension(R.dimen.dp_4));
        }
        if (rl != null) {
            // Zero is a fully transparent color, so the border disappears while the stroke width
            // from selection stays set.
            rl.setStrokeColor(0);
        }
        if (rl != null) {
            rl.refreshBackground();
        }
    }

    @Override
    public View getView(FlowLayout parent, int position, String item) {
        // Inflated without a parent because the FlowLayout adds the view itself; a null item is
        // shown as empty text.
        View v = View.inflate(context, R.layout.machine_pos_item_tag, null);
        TextView tv = v.findViewById(R.id.tvTag);
        tv.setText(item == null ? "" : item);
        return v;
    }
}
