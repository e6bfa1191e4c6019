// Stand-in for bigkoo PickerView 4.x (not served): linked options picker, one NumberPicker wheel per
// level; moving a level refills the levels below it; confirm reports the picked index of each level.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Shows up to three linked levels on NumberPicker wheels instead of PickerView's WheelView; moving
 * a level refills the levels below, as the library does. An empty level shows one blank row and
 * reports index 0.
 */
public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int textColorCenter,
                             int contentTextSize) {
        super(context, title, textColorCenter, contentTextSize, null);
        this.listener = listener;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheels.removeAllViews();
        wheel1 = addWheel();
        wheel2 = items2 != null ? addWheel() : null;
        wheel3 = items2 != null && items3 != null ? addWheel() : null;
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refill(picker == wheel1 ? 2 : 3);
            }
        };
        wheel1.setOnValueChangedListener(onChange);
        if (wheel2 != null) wheel2.setOnValueChangedListener(onChange);
        fill(wheel1, items1);
        refill(2);
    }

    // Refills the wheels from the given level (2 or 3) down, following the picks above them.
    private void refill(int level) {
        if (level == 2 && wheel2 != null) fill(wheel2, at(items2, wheel1.getValue()));
        if (wheel3 != null) fill(wheel3, at(at(items3, wheel1.getValue()), wheel2.getValue()));
    }

    private static List<?> at(List<?> lists, int index) {
        return lists != null && index < lists.size() ? (List<?>) lists.get(index) : null;
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, n)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
    }

    @Override
    protected void onConfirm(View v) {
        if (listener == null || items1 == null || items1.isEmpty()) return;
        listener.onOptionsSelect(wheel1.getValue(), wheel2 != null ? wheel2.getValue() : 0,
                wheel3 != null ? wheel3.getValue() : 0, v);
    }
}
