// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves: only the members this app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Which edge of a title a badge is placed against.
 */
public enum BadgeAnchor {
    /** The right edge of the title's text. */
    CONTENT_RIGHT,
    /** The top edge of the title's text. */
    CONTENT_TOP
}
