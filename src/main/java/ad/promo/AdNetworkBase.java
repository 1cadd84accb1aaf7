/*
 * Subclasses describe one network by setting name, type and code. They also implement the hooks
 * that classify events and look up placements and capping counts. log runs these hooks in a fixed
 * order on every event and hands the result to LogManager.
 */
package ad.promo;

import com.ironsource.c.d.c;

import org.json.JSONException;

/**
 * An ad network's event log. log() stores the placement an event carries, tags the event with the
 * placement and capping frequency for its type, records shows, and writes the event to LogManager.
 */
public abstract class AdNetworkBase {
    protected String name;
    protected int type;
    protected String code;

    protected void init() {
        LogManager.getInstance().log(c.a.NATIVE, name + " (" + code + ", type " + type + ") ready", 1);
    }

    public void log(AdEvent event) {
        // An incoming placement reaches storePlacement before it is overwritten below with the one
        // for the event type, so this order must stay.
        if (event.getData().has("placement")) {
            storePlacement(event);
        }
        try {
            event.getData().put("placement", getPlacement(event.getType()));
            event.getData().put("frequency", getFrequency(event));
        } catch (JSONException e) {
            LogManager.getInstance().log(c.a.NATIVE, name + ": event not tagged", e);
        }
        if (isShowEvent(event)) {
            recordShow(event);
        }
        LogManager.getInstance().log(c.a.NATIVE, name + ": " + event.getType() + " " + event.getData(), 1);
    }

    protected abstract boolean isInitEvent(AdEvent event);

    protected abstract boolean isShowEvent(AdEvent event);

    protected abstract boolean isRewardEvent(AdEvent event);

    protected abstract int getFrequency(AdEvent event);

    protected abstract void storePlacement(AdEvent event);

    protected abstract String getPlacement(int eventType);

    protected abstract boolean recordShow(AdEvent event);
}
