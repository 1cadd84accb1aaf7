/*
 * Holds a session's data, ad config, user data, auction response and session config together
 * behind getters only, so the contents are fixed once it is built.
 */
package ad.promo;

public class AdDataBundle {
    private SessionData sessionData;
    private AdConfig adConfig;
    private UserData userData;
    private AuctionResponse response;
    private SessionConfig config;

    /**
     * Leaves every field null.
     */
    public AdDataBundle() {

    }

    public AdDataBundle(SessionData sessionData, AdConfig adConfig, UserData userData, AuctionResponse response, SessionConfig config) {
        if (sessionData != null)
            this.sessionData = sessionData;

        if (adConfig != null)
            this.adConfig = adConfig;

        if (userData != null)
            this.userData = userData;

        if (response != null)
            this.response = response;

        // Unlike the four fields above, config is assigned without a null check; a null argument
        // leaves any field null either way.
        this.config = config;
    }

    public SessionConfig getConfig() {
        return config;
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public UserData getUserData() {
        return userData;
    }

    public AuctionResponse getResponse() {
        return response;
    }
}
