// Stand-in for Android-PickerView's OnItemSelectedListener (the library is not served by any registry): told when a wheel settles on a new item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
