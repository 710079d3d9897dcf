// Stand-in for Android-PickerView's CustomListener (the library is not served by any registry): lets the caller wire up the views of its own picker layout.
package com.bigkoo.pickerview.listener;

public interface CustomListener {
    void customLayout(android.view.View v);
}
