// Stand-in for Android-PickerView's OnTimeSelectListener (the library is not served by any registry): gets the picked time from returnData().
package com.bigkoo.pickerview.listener;

public interface OnTimeSelectListener {
    void onTimeSelect(java.util.Date date, android.view.View v);
}
