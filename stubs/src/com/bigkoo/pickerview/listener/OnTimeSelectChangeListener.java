// Stand-in for Android-PickerView's OnTimeSelectChangeListener (the library is not served by any registry): told each time a wheel of a time picker settles.
package com.bigkoo.pickerview.listener;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(java.util.Date date);
}
