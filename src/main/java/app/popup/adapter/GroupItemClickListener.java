/*
 * Handles taps inside one group's grid and keeps an "all" entry consistent with the other items;
 * the "all" entry is any item whose name contains "全部". Tapping that entry sets every item, itself
 * included, to the opposite of its own previous state. Tapping any other item toggles it, clears
 * the "all" entry when the item turns off, and checks the "all" entry once every other item is
 * checked. The listener reaches the adapter through the shared Ref, changes the beans' check flags
 * and ends with notifyDataSetChanged so CheckableAdapter restyles the rows.
 */
package app.popup.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.trade.entity.CommonBean;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class GroupItemClickListener implements OnItemClickListener {
    public final Ref.ObjectRef ref;

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(view, "<anonymous parameter 1>");
        int index = 0;
        // The "全部" entry toggles every item; other entries keep it in sync.
        if (StringsKt.contains((CharSequence) ((CommonBean) ((CheckableAdapter) this.ref.element).getData().get(i)).getName(), "全部", false)) {
            // The state is captured before the loop changes anything. For example, if "all" was
            // unchecked, every item becomes checked.
            boolean check = ((CommonBean) ((CheckableAdapter) this.ref.element).getData().get(i)).isCheck();
            for (Object item : ((CheckableAdapter) this.ref.element).getData()) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ((CommonBean) item).setCheck(!check);
                index = nextIndex;
            }
        } else {
            ((CommonBean) ((CheckableAdapter) this.ref.element).getData().get(i)).setCheck(!((CommonBean) ((CheckableAdapter) this.ref.element).getData().get(i)).isCheck());
            // Once any single item is unchecked, not everything is selected, so each "all" entry
            // is cleared.
            if (!((CommonBean) ((CheckableAdapter) this.ref.element).getData().get(i)).isCheck()) {
                int uncheckIndex = 0;
                for (Object item : ((CheckableAdapter) this.ref.element).getData()) {
                    int nextIndex = uncheckIndex + 1;
                    if (uncheckIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    CommonBean commonBean = (CommonBean) item;
                    if (StringsKt.contains((CharSequence) commonBean.getName(), "全部", false)) {
                        commonBean.setCheck(false);
                    }
                    uncheckIndex = nextIndex;
                }
            }
            // This count includes the "all" entry itself, which is why the threshold below is size
            // minus one.
            int countIndex = 0;
            int checkedCount = 0;
            for (Object item : ((CheckableAdapter) this.ref.element).getData()) {
                int nextIndex = countIndex + 1;
                if (countIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                if (((CommonBean) item).isCheck()) {
                    checkedCount++;
                }
                countIndex = nextIndex;
            }
            // Example: items "全部", A, B, C, with A and B checked; tapping C makes the count 3,
            // which equals 4 - 1, so "全部" is checked. If no name contains "全部", the loop below
            // changes nothing.
            if (checkedCount == ((CheckableAdapter) this.ref.element).getData().size() - 1) {
                int checkIndex = 0;
                for (Object item : ((CheckableAdapter) this.ref.element).getData()) {
                    int nextIndex = checkIndex + 1;
                    if (checkIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    CommonBean commonBean2 = (CommonBean) item;
                    if (StringsKt.contains((CharSequence) commonBean2.getName(), "全部", false)) {
                        commonBean2.setCheck(true);
                    }
                    checkIndex = nextIndex;
                }
            }
        }
        ((CheckableAdapter) this.ref.element).notifyDataSetChanged();
    }

    /**
     * Takes the same Ref that GroupAdapter passed to its CheckableAdapter. Every access casts the
     * Ref's content, so it must hold a CheckableAdapter before the first click.
     */
    public GroupItemClickListener(Ref.ObjectRef adapterRef) {
        this.ref = adapterRef;
    }
}
