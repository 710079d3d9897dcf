/*
 * Base for single-layout list adapters: it passes the layout to BaseQuickAdapter with null as the
 * starting data list.
 */
package app.common.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * A one-layout list adapter.
 */
public abstract class AppBaseAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public AppBaseAdapter(int layoutRes) {
        super(layoutRes, null);
    }
}
