// Stand-in for bigkoo PickerView 4.x (not served): date/time picker, one NumberPicker wheel per field
// the type flags show (year, month, day, hour, minute, second); confirm reports the picked Date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date on NumberPicker wheels with a unit label after each field, starting at the current
 * time within 1900 to 2100, as PickerView does by default; the day wheel's top follows the month,
 * e.g. 29 for February 2024.
 */
public class TimePickerView extends BasePickerView {
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final NumberPicker[] fields = new NumberPicker[6];
    private final int[] start;

    public TimePickerView(Context context, OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener,
                          boolean[] type, boolean outSideCancelable, View.OnClickListener cancelListener) {
        super(context, null, 0, 0, cancelListener);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        setOutSideCancelable(outSideCancelable);
        Calendar now = Calendar.getInstance();
        start = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Date date = picked();
                if (fields[2] != null) fields[2].setMaxValue(maxDay());
                if (TimePickerView.this.changeListener != null) TimePickerView.this.changeListener.onTimeSelectChanged(date);
            }
        };
        for (int i = 0; i < 6; i++) {
            if (type == null || i >= type.length || !type[i]) continue;
            fields[i] = addWheel();
            fields[i].setMinValue(MIN[i]);
            fields[i].setMaxValue(MAX[i]);
            fields[i].setValue(start[i]);
            fields[i].setOnValueChangedListener(onChange);
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            wheels.addView(unit);
        }
        if (fields[2] != null) fields[2].setMaxValue(maxDay());
    }

    private int value(int i) {
        return fields[i] != null ? fields[i].getValue() : start[i];
    }

    private int maxDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(0), value(1) - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private Date picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(0), value(1) - 1, Math.min(value(2), maxDay()), value(3), value(4), value(5));
        return c.getTime();
    }

    @Override
    protected void onConfirm(View v) {
        if (selectListener != null) selectListener.onTimeSelect(picked(), v);
    }
}
