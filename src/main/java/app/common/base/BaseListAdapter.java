/*
 * Base for lists whose items choose their layout by type: each item is a MultiItemEntity, and the
 * given list goes straight to BaseMultiItemQuickAdapter.
 */
package app.common.base;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A list adapter with one layout per item type.
 */
public abstract class BaseListAdapter<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, VH> {

    public BaseListAdapter(List<T> data) {
        super(data);
    }
}
