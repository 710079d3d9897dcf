// Stand-in for Android-PickerView's ArrayWheelAdapter (the library is not served by any registry): a list as wheel items; "" outside it.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;
import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<Object> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) { this.items = items; }

    @Override
    public int getItemsCount() { return items.size(); }

    @Override
    public Object getItem(int index) { return index >= 0 && index < items.size() ? items.get(index) : ""; }
}
