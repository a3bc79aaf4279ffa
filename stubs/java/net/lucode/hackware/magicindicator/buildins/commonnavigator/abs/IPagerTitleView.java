// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves: only the members this app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab's title. Told when it becomes the current tab or stops being it, and, while the pages
 * scroll, how far the pager has gone from it (leave) or towards it (enter).
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** @param leavePercent 0 while it is still the current page, 1 once it has left */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** @param enterPercent 0 before the pager moves towards it, 1 once it is the current page */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
