// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves: only the members this app uses.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a {@link net.lucode.hackware.magicindicator.MagicIndicator} shows: a view that builds its
 * tabs when attached and follows the pager's page changes.
 */
public interface IPagerNavigator {

    /** Called when the indicator takes this navigator: build the tabs. */
    void onAttachToMagicIndicator();

    /**
     * Unlike the library's navigator interface, this stub's has no detach call and no
     * notifyDataSetChanged.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
