/*
 * A bottom-anchored dialog that lists strings in a RecyclerView and reports the tapped row's
 * position. The constructor inflates the layout and wires up the list, adapter and divider.
 * setItems fills the adapter and installs the click handler, and show sizes the window each time
 * it appears. The caller maps the reported position back to its own array, since items keeps the
 * same order.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.R;

import app.ui.banner.PopupSelectAdapter;
import app.common.util.ResourceUtils;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSelectDialog extends Dialog {

    /**
     * Fixed-size list copied from the last array passed to setItems; null until then.
     */
    public List<String> items;
    public PopupSelectAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Read at click time, so it may be set before or after setItems.
     */
    public OnItemSelectListener listener;

    public BottomSelectDialog(Context context) {
        super(context, R.style.custom_dialog);
        initViews(context);
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show, on every show, so the dialog spans the
        // full width, wraps its height and sits at the bottom with no decor padding.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    public final void initViews(Context context) {
        setContentView(R.layout.common_bottom_select_view);

        findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // hide keeps the dialog instance and its items, so a later show reuses them.
                BottomSelectDialog.this.hide();
            }
        });
        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Lets the list measure to its content so the wrap-content window fits the rows.
        linearLayoutManager.setAutoMeasureEnabled(true);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        adapter = new PopupSelectAdapter();
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(adapter);
        }
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 != null) {
            com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder dividerBuilder = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context);
            dividerBuilder.color(androidx.core.content.ContextCompat.getColor(context, R.color.common_line));
            // Draws a 1dp line in the common line color between rows.
            dividerBuilder.size(ResourceUtils.dpToPx(1.0f));
            recyclerView3.addItemDecoration(dividerBuilder.build());
        }
    }

    public final void setItems(String[] selectStrings) {
        Intrinsics.checkParameterIsNotNull(selectStrings, "selectStrings");
        // Copies the array first, so later changes to the caller's array do not alter the list.
        this.items = Arrays.asList(Arrays.copyOf(selectStrings, selectStrings.length));
        com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter = this.adapter;
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setList((List<String>) items);
            com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter2 = this.adapter;
            if (baseQuickAdapter2 != null) {
                // Each call replaces the previous click listener; position is the adapter index,
                // which matches the index in selectStrings.
                baseQuickAdapter2.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                        Intrinsics.checkParameterIsNotNull(view, "view");
                        // Taps are ignored while no listener is set.
                        if (BottomSelectDialog.this.listener != null) {
                            BottomSelectDialog.OnItemSelectListener onItemSelectListener = BottomSelectDialog.this.listener;
                            if (onItemSelectListener != null) {
                                onItemSelectListener.onItemSelected(position);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                    }
                });
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.listener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
