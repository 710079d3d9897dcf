// Stand-in for Android-PickerView's OnDismissListener (the library is not served by any registry): told when a picker goes away.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
