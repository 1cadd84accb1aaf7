/*
 * Holds per-placement ad counters, rates, timings and money figures as public mutable fields;
 * nothing here computes the rates from the counts, so callers must fill them in.
 */
package ad.promo;

public class AdStats {

    public String placementId;
    public String adType;
    public long impressions;
    public long clicks;
    public long requests;
    public long fills;
    public double fillRate;
    public double clickRate;
    public long totalRevenue;
    public long minLoadTime;
    public long maxLoadTime;
    public long sessionCount;
    public double averageEcpm;
    public double ctr;
    public double revenue;
    public double cost;
}
