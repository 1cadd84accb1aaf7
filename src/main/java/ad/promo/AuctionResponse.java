/*
 * Carries one auction result: status, timestamp, retry count and placement info set at
 * construction, plus waterfall items appended through addItem.
 */
package ad.promo;

import java.util.ArrayList;

public class AuctionResponse {
    private int status;
    private long timestamp;
    private WaterfallItem primaryItem;
    private PlacementInfo placementInfo;
    private ArrayList<WaterfallItem> items = new ArrayList<>();
    private int retryCount;

    public AuctionResponse() {
        // Only this constructor creates a PlacementInfo; the other one stores whatever it is
        // given, including null.
        placementInfo = new PlacementInfo();
    }

    public AuctionResponse(final int status, final long timestamp, final PlacementInfo placementInfo, final int retryCount) {
        this.status = status;
        this.timestamp = timestamp;
        this.placementInfo = placementInfo;
        this.retryCount = retryCount;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return the placementInfo
     */
    public PlacementInfo getPlacementInfo() {
        return placementInfo;
    }

    /**
     * Null items are ignored and others are appended in call order; an item with id 0 becomes
     * primaryItem, so a later id-0 item replaces an earlier one.
     */
    public void addItem(WaterfallItem item) {
        if (item != null) {
            items.add(item);
            if (item.getId() == 0)
                primaryItem = item;
        }
    }

    public int getRetryCount() {
        return retryCount;
    }
}
