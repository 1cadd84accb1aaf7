/*
 * Copies the remote-settings switch and key from AdCore's current config into fields when
 * loadConfig is called; enabled is true only when the config value equals 1.
 */
package ad.promo;

import android.content.Context;

public class AdSettingsLoader {

    private Context context;
    private boolean enabled;
    /**
     * Holds an empty string until loadConfig runs.
     */
    private String remoteKey="";
    private AdCallback listener;

    public AdSettingsLoader(Context context) {
        this.context = context;
    }

    public void loadConfig() {
        AdConfig config = AdCore.getInstance(context).getConfig();
        this.enabled = config.remoteSettings.enabled==1;
        this.remoteKey = config.remoteSettings.key;
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

}
