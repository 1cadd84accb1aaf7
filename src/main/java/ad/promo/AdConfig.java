/*
 * Parses the plug-in's JSON configuration into plain public fields that AdCore and its managers
 * read directly. parse builds a fresh AdConfig from one JSON object. Absent keys fall back to
 * defaults instead of failing, while malformed JSON or a slot entry that is not an object throws
 * JSONException. Every nested object field starts non-null, but strings and slot unit arrays start
 * null. A config that was never parsed therefore has zero slot counts and an empty values map.
 */
package ad.promo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The ad configuration: interstitial and native slots (both managers read the same slots), the
 * BatMobi app key, the Admob unit, the native click setting, the remote settings and the
 * remote-control values read through AdCore.getString.
 */
public class AdConfig {

    public static class AdUnit {
        public String id;
        public int width;
        public int height;
    }

    public static class SlotConfig {
        public int count;
        public AdUnit[] units;
    }

    public static class EtapConfig {
        public String appKey;
    }

    public static class RemoteSettings {
        public int enabled;
        public String key;
    }

    public static class NativeSettings {
        public int fullCardClickPercent;
    }

    public SlotConfig interstitialConfig = new SlotConfig();
    public SlotConfig nativeConfig = new SlotConfig();
    public EtapConfig etapConfig = new EtapConfig();
    public RemoteSettings remoteSettings = new RemoteSettings();
    public NativeSettings nativeSettings = new NativeSettings();
    public String admobUnitId;
    public Map<String, String> values = new HashMap<>();

    public static AdConfig parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        AdConfig config = new AdConfig();
        // A missing slot array yields count 0 with units null, so readers must check count before
        // indexing units.
        config.interstitialConfig = parseSlots(root.optJSONArray("interstitial"));
        config.nativeConfig = parseSlots(root.optJSONArray("native"));
        // After parse these strings are never null: absent keys give the empty string, which
        // AdCore treats as having no Admob unit.
        config.etapConfig.appKey = root.optString("etap_app_key", "");
        config.admobUnitId = root.optString("admob_unit_id", "");
        config.nativeSettings.fullCardClickPercent = root.optInt("full_card_click_percent", 0);
        JSONObject remote = root.optJSONObject("remote_settings");
        // Without a remote_settings object, enabled stays 0 and key stays null.
        if (remote != null) {
            config.remoteSettings.enabled = remote.optInt("enabled", 0);
            config.remoteSettings.key = remote.optString("key", "");
        }
        JSONObject values = root.optJSONObject("values");
        if (values != null) {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every key under values becomes an entry that AdCore.getString can return.
                config.values.put(key, values.getString(key));
            }
        }
        return config;
    }

    private static SlotConfig parseSlots(JSONArray array) throws JSONException {
        SlotConfig slots = new SlotConfig();
        if (array == null) return slots;
        // units has exactly count entries in JSON array order, so a slot index is the element's
        // position in the array.
        slots.count = array.length();
        slots.units = new AdUnit[slots.count];
        for (int i = 0; i < slots.count; i++) {
            JSONObject item = array.getJSONObject(i);
            slots.units[i] = new AdUnit();
            slots.units[i].id = item.optString("id", "");
            // Defaults when keys are absent: id is the empty string, width -1 and height 250. For
            // example, {"id":"x"} gives width -1 and height 250.
            slots.units[i].width = item.optInt("width", -1);
            slots.units[i].height = item.optInt("height", 250);
        }
        return slots;
    }
}
