/*
 * Groups settings data, delivery config and an enabled flag, which are read through getters and
 * never changed after construction.
 */
package ad.promo;

public class SessionConfig {
    private SettingsData settings;
    private DeliveryConfig delivery;
    private boolean enabled;

    public SessionConfig() {
        // This constructor leaves delivery null and enabled false, and gives settings a new
        // SettingsData instance.
        settings = new SettingsData();
    }

    public SessionConfig(final SettingsData settings, final DeliveryConfig delivery, final boolean enabled) {
        this.settings = settings;
        this.delivery = delivery;
        this.enabled = enabled;
    }

    /**
     * @return the settings
     */
    public SettingsData getSettings() {
        return settings;
    }

    /**
     * @return the delivery
     */
    public DeliveryConfig getDelivery() {
        return delivery;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }
}
