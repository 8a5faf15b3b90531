// Stand-in for NumberPickerView: the platform NumberPicker wheel over displayed values.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A shorter list than the current range first narrows the range, so no value points past the list. */
    @Override
    public void setDisplayedValues(String[] displayedValues) {
        if (displayedValues != null && getMaxValue() - getMinValue() + 1 > displayedValues.length) {
            super.setDisplayedValues(null);
            setMaxValue(getMinValue() + displayedValues.length - 1);
        }
        super.setDisplayedValues(displayedValues);
    }
}
