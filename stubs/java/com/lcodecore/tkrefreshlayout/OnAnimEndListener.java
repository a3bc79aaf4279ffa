// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), which no registry serves: only the members this app uses.
package com.lcodecore.tkrefreshlayout;

/**
 * Told by a header when its finishing animation is over; the layout then folds the header away.
 */
public interface OnAnimEndListener {

    void onAnimEnd();
}
