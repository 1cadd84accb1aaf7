/*
 * Immutable holder of an integer ad type. Listeners branch on getType, and AdCore builds a fresh
 * instance for each event it reports.
 */
package ad.promo;

/**
 * The kind of ad an event comes from: 4 Admob full screen, 19 ironSource interstitial, 20 Baidu
 * interstitial, 21 Baidu native, 22 BatMobi interstitial, 23 BatMobi native.
 */
public class AdCode {
    private final int type;

    public AdCode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
