/*
 * A concrete waterfall item that passes its id, name and source straight to WaterfallItemBase.
 */
package ad.promo;

public class WaterfallItem extends WaterfallItemBase {
    public WaterfallItem(int id, final String name, AdSource source) {
        super(id, name, source);
    }
}
