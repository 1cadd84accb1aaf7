/*
 * Sets up a singleton ad network adapter that sorts event type codes into init, show and reward
 * groups. It also routes each event to one of two capping slots and one of two stored placements.
 * getInstance builds it once, and init runs right after the constructor sets name, type and code.
 * Event 15 and events 300 to 399 form the rewarded group, and every other event uses the default
 * slot and placement.
 */
package ad.promo;

public class OutcomeAdapter extends AdNetworkBase {
    private static OutcomeAdapter instance;
    private String defaultPlacement;
    private String rewardedPlacement;

    private OutcomeAdapter() {
        name = "outcome";
        type = 3;
        code = "RV";
        // Both placements stay empty until storePlacement sees an event from the matching group.
        defaultPlacement = "";
        rewardedPlacement = "";
    }

    public static synchronized OutcomeAdapter getInstance() {
        if (instance == null) {
            instance = new OutcomeAdapter();
            instance.init();
        }

        return instance;
    }

    @Override
    protected boolean isInitEvent(final AdEvent event) {
        return event.getType() == 2 || event.getType() == 10;
    }

    @Override
    protected boolean isShowEvent(final AdEvent event) {
        // Event 305 is both a show and a reward event, and event 10 is both an init and a reward
        // event.
        return event.getType() == 5 || event.getType() == 6 ||
                event.getType() == 8 || event.getType() == 9 ||
                event.getType() == 19 || event.getType() == 20 ||
                event.getType() == 305;
    }

    @Override
    protected boolean isRewardEvent(final AdEvent event) {
        return event.getType() == 6 || event.getType() == 5 ||
                event.getType() == 10 || event.getType() == 14 ||
                event.getType() == 305;
    }

    // Event 15 and events 300-399 use capping slot 0 and their own placement; all others use slot 1.
    @Override
    protected int getFrequency(final AdEvent event) {
        int frequency = CappingManager.getInstance().getFrequency(1);
        if (event.getType() == 15 ||
                event.getType() >= 300 && event.getType() < 400) {
            frequency = CappingManager.getInstance().getFrequency(0);
        }

        return frequency;
    }

    @Override
    protected void storePlacement(final AdEvent event) {
        if (event.getType() == 15 || event.getType() >= 300 &&
                event.getType() < 400) {
            // Each call overwrites the stored value, so only the latest placement in a group is
            // kept.
            rewardedPlacement = event.getData().optString("placement");
        } else {
            defaultPlacement = event.getData().optString("placement");
        }
    }

    @Override
    protected String getPlacement(int eventType) {
        return eventType == 15 || eventType >= 300 &&
                eventType < 400 ? rewardedPlacement : defaultPlacement;
    }

    @Override
    protected boolean recordShow(final AdEvent event) {
        // Only two event types advance a counter: 6 increments slot 1 and 305 increments slot 0.
        // Other show events such as 5 change nothing, and the method always returns false.
        if (event.getType() == 6) {
            CappingManager.getInstance().increment(1);
        } else if (event.getType() == 305) {
            CappingManager.getInstance().increment(0);
        }

        return false;
    }
}
