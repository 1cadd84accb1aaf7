/*
 * Captures the application context and the installed version name once, in create, for AdCore to
 * use instead of caller contexts.
 */
package ad.promo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The application context and package AdCore works for. */
public class AdEnvironment {
    private final Context context;
    private final String versionName;

    private AdEnvironment(Context context, String versionName) {
        this.context = context;
        this.versionName = versionName;
    }

    public static AdEnvironment create(Context context) {
        // Only the application context is kept, so holding this statically does not pin an
        // activity.
        Context app = context.getApplicationContext();
        String versionName = "";
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new AdEnvironment(app, versionName);
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getVersionName() {
        return versionName;
    }
}
