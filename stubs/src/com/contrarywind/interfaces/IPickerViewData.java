// Stand-in for Android-PickerView's IPickerViewData (the library is not served by any registry): the text a wheel shows for an item.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
