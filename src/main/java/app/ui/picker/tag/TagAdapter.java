/*
 * Holds the data behind a FlowLayout of tags. Subclasses build each tag view and react to
 * selection changes. A registered DataChangedListener is told when the data or the preset
 * selection changes. The preset selection lives in a set of positions, so duplicates collapse.
 */
package app.ui.picker.tag;

import android.view.View;

import com.galbevo.commonbase.widget.FlowLayout.FlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    public List<T> dataList;
    public DataChangedListener dataChangedListener;

    public TagAdapter(List<T> datas) {
        this.dataList = datas;
    }

    /**
     * Returns false by default, so every tag is reported as not selectable unless a subclass
     * overrides this.
     */
    public boolean canSelect(int position, T data) {
        return false;
    }

    public abstract View getView(FlowLayout parent, int position, T data);

    public abstract void onSelected(int position, View view);

    public abstract void onUnselected(int position, View view);

    public void setDataChangedListener(DataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as zero items. getItem, however, goes straight to the list and throws
        // on a null list or an out-of-range position.
        return dataList == null ? 0 : dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Deprecated
    public HashSet<Integer> selectedPositions = new HashSet<Integer>();

    @Deprecated
    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void notifyDataChanged() {
        // Does nothing when no listener has been registered.
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    @Deprecated
    public void setSelectedPositions(int... poses) {
        // Duplicate positions collapse in the set. For example, 2, 2, 5 becomes {2, 5}.
        Set<Integer> posSet = new HashSet<>();
        for (int pos : poses) {
            posSet.add(pos);
        }
        setSelectedPositions(posSet);
    }

    @Deprecated
    public void setSelectedPositions(Set<Integer> set) {
        // Replaces the old selection rather than adding to it. A null set clears it, and the
        // listener is notified either way.
        selectedPositions.clear();
        if (set != null) {
            selectedPositions.addAll(set);
        }
        notifyDataChanged();
    }

    public interface DataChangedListener {
        void onDataChanged();
    }
}
