/*
 * Pairs an event type with a mutable JSON payload. Null data becomes an empty object, so
 * AdNetworkBase.log can always write tags into it.
 */
package ad.promo;

import org.json.JSONObject;

/** One ad event: its type code and its data. */
public class AdEvent {
    private final int type;
    private final JSONObject data;

    public AdEvent(int type, JSONObject data) {
        this.type = type;
        this.data = data != null ? data : new JSONObject();
    }

    public int getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }
}
