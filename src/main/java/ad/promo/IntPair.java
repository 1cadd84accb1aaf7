/*
 * Mutable pair of public int fields, both starting at zero.
 */
package ad.promo;

public class IntPair {
    public int first;
    public int second;
}
