package ad.promo;

/** Holds no data yet: AdDataBundle, SessionConfig and AuctionResponse pass it along as a type. */
public class SettingsData {
}
