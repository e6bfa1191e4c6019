// Stand-in for bigkoo PickerView 4.x (not served): the time picker's wheels moved.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
