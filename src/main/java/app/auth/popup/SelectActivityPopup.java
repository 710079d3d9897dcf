/*
 * A bottom popup with three checkable lists of DeviceActivityBean items, each list inside its own
 * section layout. setData fills the three adapters, hides sections whose list is empty, stores the
 * confirm callback and shows the popup. Tapping a row flips that bean's select flag and redraws
 * only that row. The confirm button gathers the selected beans of each list into three new lists,
 * passes them to the callback and dismisses. Cancel just dismisses.
 */
package app.auth.popup;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.R;
import com.galbevo.auth.entity.DeviceActivityBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import razerdp.basepopup.BasePopupWindow;

/**
 * @Description（选择活动弹窗）
 */
public final class SelectActivityPopup extends BasePopupWindow {

    public final TextView cancelText;
    public final TextView sureText;
    public final RecyclerView recyclerView1;
    public final RecyclerView recyclerView2;
    public final RecyclerView recyclerView3;
    /**
     * Section wrappers around the three lists; setData shows or hides them according to list size.
     */
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    public final LinearLayout layout3;

    /**
     * Receives the selected items of lists one, two and three, in that order. While it is null,
     * confirm only dismisses. Each setData call replaces it.
     */
    public Function3<? super List<DeviceActivityBean>, ? super List<DeviceActivityBean>, ? super List<DeviceActivityBean>, Unit> confirmListener;

    /**
     * Lazy holders for the three adapters, unwrapped by getAdapter1..3. The constructor must
     * assign them before initRecyclerViews calls those getters.
     */
    public final Lazy adapter1$delegate;

    public final Lazy adapter2$delegate;

    public final Lazy adapter3$delegate;

    // 收集第一个列表中已勾选的活动
    public final List<DeviceActivityBean> getSelected1() {
        List<DeviceActivityBean> list;
        list = new ArrayList<>();
        // Walks the adapter's current data in order, so the result keeps list order. When nothing
        // is checked the result is an empty list, not null.
        for (DeviceActivityBean bean : getAdapter1().getData()) {
            if (bean.isSelect()) {
                list.add(bean);
            }
        }
        return list;
    }

    public final List<DeviceActivityBean> getSelected3() {
        List<DeviceActivityBean> list;
        list = new ArrayList<>();
        // Same scan as getSelected1, but over the third adapter. The returned list is new, while
        // its beans are the adapter's own objects.
        for (DeviceActivityBean bean : getAdapter3().getData()) {
            if (bean.isSelect()) {
                list.add(bean);
            }
        }
        return list;
    }

    public final List<DeviceActivityBean> getSelected2() {
        List<DeviceActivityBean> list;
        list = new ArrayList<>();
        // Same scan over the second adapter, whose result is passed second to the confirm
        // callback.
        for (DeviceActivityBean bean : getAdapter2().getData()) {
            if (bean.isSelect()) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Gives each list a vertical, non-reversed LinearLayoutManager (orientation 1) and its own
     * adapter, then makes a row tap toggle that row's selection.
     */
    public final void initRecyclerViews() {
        RecyclerView recyclerView1 = this.recyclerView1;
        recyclerView1.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
        // This local is this.recyclerView1 again, so adapter1 goes to the first list; the same
        // pairing of list N with adapter N holds below.
        RecyclerView recyclerView2 = this.recyclerView1;
        recyclerView2.setAdapter(this.getAdapter1());
        RecyclerView recyclerView3 = this.recyclerView2;
        recyclerView3.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
        RecyclerView recyclerView4 = this.recyclerView2;
        recyclerView4.setAdapter(this.getAdapter2());
        RecyclerView recyclerView5 = this.recyclerView3;
        recyclerView5.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
        RecyclerView recyclerView6 = this.recyclerView3;
        recyclerView6.setAdapter(this.getAdapter3());
        this.getAdapter1().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Selection is stored on the bean itself, so beans passed again in a later setData
                // keep their checked state.
                DeviceActivityBean item = getAdapter1().getData().get(position);
                // XOR with true flips the flag: false becomes true and true becomes false.
                item.setSelect(item.isSelect() ^ true);
                // Rebinds just this row so convert redraws its checkbox from the new flag.
                getAdapter1().notifyItemChanged(position);
            }
        });
        this.getAdapter2().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                DeviceActivityBean item = getAdapter2().getData().get(position);
                item.setSelect(item.isSelect() ^ true);
                getAdapter2().notifyItemChanged(position);
            }
        });
        this.getAdapter3().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                DeviceActivityBean item = getAdapter3().getData().get(position);
                item.setSelect(item.isSelect() ^ true);
                getAdapter3().notifyItemChanged(position);
            }
        });
    }

    /**
     * Outside taps do not close this popup, so these two buttons are how its own content closes
     * it.
     */
    public final void initClickListeners() {
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SelectActivityPopup.this.dismiss();
            }
        });
        this.sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Read into a local so the null check and the call use the same callback.
                Function3<? super List<DeviceActivityBean>, ? super List<DeviceActivityBean>, ? super List<DeviceActivityBean>, Unit> confirmListener = SelectActivityPopup.this.confirmListener;
                if (confirmListener != null) {
                    // The three lists are built at click time from the adapters' current rows.
                    confirmListener.invoke(SelectActivityPopup.this.getSelected1(), SelectActivityPopup.this.getSelected2(), SelectActivityPopup.this.getSelected3());
                }
                SelectActivityPopup.this.dismiss();
            }
        });
    }

    /**
     * Each list may be null. It is passed to setList as given. A non-null list shows its section
     * (VISIBLE, 0) when it has items and hides it (GONE, 8) when empty, while a null list leaves
     * its section's visibility unchanged. Example: lists of sizes 2, 0 and null show section one,
     * hide section two and leave section three as it was. The method ends by showing the popup, so
     * callers need not call showPopupWindow themselves.
     */
    public final void setData(List<DeviceActivityBean> activities1, List<DeviceActivityBean> activities2, List<DeviceActivityBean> activities3, Function3<? super List<DeviceActivityBean>, ? super List<DeviceActivityBean>, ? super List<DeviceActivityBean>, Unit> confirmListener) {
        this.getAdapter1().setList(activities1);
        this.getAdapter2().setList(activities2);
        this.getAdapter3().setList(activities3);
        if (activities1 != null) {
            if (activities1.size() > 0) {
                LinearLayout layout1 = this.layout1;
                layout1.setVisibility(0);
            } else {
                LinearLayout layout1 = this.layout1;
                layout1.setVisibility(8);
            }
        }

        if (activities2 != null) {
            if (activities2.size() > 0) {
                LinearLayout layout2 = this.layout2;
                layout2.setVisibility(0);
            } else {
                LinearLayout layout2 = this.layout2;
                layout2.setVisibility(8);
            }
        }

        if (activities3 != null) {
            if (activities3.size() > 0) {
                LinearLayout layout3 = this.layout3;
                layout3.setVisibility(0);
            } else {
                LinearLayout layout3 = this.layout3;
                layout3.setVisibility(8);
            }
        }

        // Stored before showing, so the popup appears with this call's callback already in place.
        this.confirmListener = confirmListener;
        this.showPopupWindow();
    }

    /**
     * Inflates the popup layout. The constructor passes the result to setContentView before
     * looking up any view.
     */
    public View onCreateContentView() {

        View view = this.createPopupById(R.layout.auth_popup_select_activity);
        return view;
    }

    /**
     * The first call builds the adapter through the lazy delegate; later calls return that same
     * instance.
     */
    public final SelectActivityPopup.SelectActivityAdapter getAdapter1() {
        return (SelectActivityPopup.SelectActivityAdapter) this.adapter1$delegate.getValue();
    }

    public final SelectActivityPopup.SelectActivityAdapter getAdapter2() {
        return (SelectActivityPopup.SelectActivityAdapter) this.adapter2$delegate.getValue();
    }

    public final SelectActivityPopup.SelectActivityAdapter getAdapter3() {
        return (SelectActivityPopup.SelectActivityAdapter) this.adapter3$delegate.getValue();
    }

    public SelectActivityPopup(Context context) {
        super(context);
        // BasePopup 3 no longer asks for the content, so it is set before the lookups below.
        setContentView(onCreateContentView());
        this.cancelText = this.findViewById(R.id.tvCancel);
        this.sureText = this.findViewById(R.id.tvSure);
        this.recyclerView1 = this.findViewById(R.id.rvActivity1);
        this.recyclerView2 = this.findViewById(R.id.rvActivity2);
        this.recyclerView3 = this.findViewById(R.id.rvActivity3);
        this.layout1 = this.findViewById(R.id.llActivity1);
        this.layout2 = this.findViewById(R.id.llActivity2);
        this.layout3 = this.findViewById(R.id.llActivity3);
        // Assigned before initRecyclerViews below, because its getAdapter calls would otherwise
        // read null delegate fields.
        this.adapter1$delegate = LazyKt.lazy(() -> new SelectActivityAdapter());
        this.adapter2$delegate = LazyKt.lazy(() -> new SelectActivityAdapter());
        this.adapter3$delegate = LazyKt.lazy(() -> new SelectActivityAdapter());
        // 80 is Gravity.BOTTOM, which anchors the popup to the bottom of the screen.
        this.setPopupGravity(80);
        this.setOutSideDismiss(false);
        this.initClickListeners();
        this.initRecyclerViews();
    }

    /**
     * Row adapter for one list. The beans it holds carry the select flag that drives each row's
     * checkbox.
     */
    public final class SelectActivityAdapter extends BaseQuickAdapter<DeviceActivityBean, BaseViewHolder> {
        @Override
        public void convert(BaseViewHolder helper, DeviceActivityBean item) {
            // Both the name and the checkbox come from the bean, so a rebound row always shows the
            // bean's current flag.
            helper.setText(R.id.tvActivityName, item.getPlanName());
            ((CheckBox) helper.getView(R.id.cbSelect)).setChecked(item.isSelect());
        }

        public SelectActivityAdapter() {
            // The item layout is fixed, and the starting data is null until setData calls setList.
            super(R.layout.auth_popup_item_select_activity_children_item, null);
        }
    }
}
