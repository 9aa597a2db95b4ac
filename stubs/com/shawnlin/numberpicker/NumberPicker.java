// Stand-in for ShawnLin's NumberPicker (not served here): the platform picker, from 1 to 8,
// as both callers count passengers.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The range is fixed at 1 to 8 here. The library's picker takes its min and max from
        // layout attributes instead.
        setMinValue(1);
        setMaxValue(8);
    }
}
