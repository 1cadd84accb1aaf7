/*
 * Lets a host ask a screen whether it draws its own title bar.
 */
package ad.promo;

/** A screen that tells whether it draws its own title bar. */
public interface CustomTitleAware {
    boolean usesCustomTitle();
}
