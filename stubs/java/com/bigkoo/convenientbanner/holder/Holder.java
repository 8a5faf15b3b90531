// Stand-in for ConvenientBanner 2.0.x's Holder: makes one page's view and fills it with an item.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
