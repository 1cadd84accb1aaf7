/*
 * Immutable record of one waterfall entry, set once in the constructor; only the id has a getter.
 */
package ad.promo;

/** One entry of an auction's waterfall: its id, its network name and where it comes from. */
public class WaterfallItemBase {
    private final int id;
    private final String name;
    private final AdSource source;

    public WaterfallItemBase(int id, String name, AdSource source) {
        this.id = id;
        this.name = name;
        this.source = source;
    }

    public int getId() {
        return id;
    }
}
