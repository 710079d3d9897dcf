/*
 * Shows one titled section per group, each holding a nested three-column grid of checkable tags.
 * Every bind creates a fresh CheckableAdapter, fills it with the group's expends list and attaches
 * a GroupItemClickListener to it. Because check state lives in the beans rather than in the nested
 * adapter, it survives rebinding.
 */
package app.popup.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.ObjectVosBean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class GroupAdapter extends BaseQuickAdapter<ObjectVosBean, BaseViewHolder> {
    public GroupAdapter() {
        super(R.layout.module_item_trade_group);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ObjectVosBean objectVosBean) {
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(objectVosBean, "item");
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recycleview);
        ((TextView) baseViewHolder.getView(R.id.tv_group_title)).setText((objectVosBean.getName()));
        // The nested adapter is held in a Ref.ObjectRef so the click listener can reach this same
        // instance when an item is tapped.
        Ref.ObjectRef adapterRef = new Ref.ObjectRef();
        adapterRef.element = new CheckableAdapter();
        // Three columns per row, so seven items are laid out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter((CheckableAdapter) adapterRef.element);
        ((CheckableAdapter) adapterRef.element).setList(objectVosBean.getExpends());
        ((CheckableAdapter) adapterRef.element).setOnItemClickListener(new GroupItemClickListener(adapterRef));
    }
}
