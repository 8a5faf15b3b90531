/*
 * Bottom sheet dialog fragment whose show ignores repeated calls within one second, so a double
 * tap does not open it twice.
 */
package com.telvivo.yzw.ui.widget;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;

public class AppBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private long lastClickTime = 0L;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void show(FragmentManager manager, String tag) {
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        // The last accepted time is kept per instance. Example: a show at 5000 ms is accepted, one
        // at 5600 ms is ignored (600 <= 1000), and one at 6200 ms is accepted.
        if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;//2次点击留出缝隙
            super.show(manager, tag);
        }
    }
}
