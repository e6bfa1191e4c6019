// Stand-in for bigkoo Android-PickerView 4.x's IPickerViewData (not served)
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
