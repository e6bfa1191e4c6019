// Stand-in for bigkoo PickerView 4.x (not served): confirm of the options picker, one index per level.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
