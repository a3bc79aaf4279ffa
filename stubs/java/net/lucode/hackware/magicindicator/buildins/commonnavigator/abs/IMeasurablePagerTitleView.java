// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves: only the members this app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that knows where its content (the text) lies, so an indicator can fit the content.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    /** The content's left edge, in the coordinates of this view's parent. */
    int getContentLeft();

    /** The content's right edge, in the coordinates of this view's parent. */
    int getContentRight();
}
