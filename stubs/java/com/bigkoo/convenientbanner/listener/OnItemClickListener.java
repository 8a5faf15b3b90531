// Stand-in for ConvenientBanner 2.0.x's OnItemClickListener: a tap on the page at position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
