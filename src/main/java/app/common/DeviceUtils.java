/*
 * Tells whether the device maker is in a fixed list, and whether the app may draw overlays.
 */
package app.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Facts about the device that decide how the floating weather ball is shown. */
public class DeviceUtils {
    private static final List<String> CUSTOM_ROM_MAKERS = Arrays.asList("xiaomi", "huawei", "meizu", "oppo", "vivo");

    /** True on makers whose ROMs manage the overlay permission themselves. */
    public static boolean isCustomRom() {
        // Lowercased with Locale.US so "Xiaomi" matches the list; a null maker gives false.
        return Build.MANUFACTURER != null && CUSTOM_ROM_MAKERS.contains(Build.MANUFACTURER.toLowerCase(Locale.US));
    }

    /** True when the app may draw over other apps. */
    public static boolean hasAlertPermission(Context context) {
        // Before Android 6.0 (M) this permission is granted at install, so the result is true
        // without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
