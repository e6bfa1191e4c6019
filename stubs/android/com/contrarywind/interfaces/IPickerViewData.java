// Stand-in for the PickerView 4.x wheel item interface (not served): the text a wheel shows for an item.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
