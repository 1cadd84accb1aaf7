/*
 * Preloads AdCore's full-screen ad and news natives, each only when AdCore reports it is not
 * loaded yet, so repeated starts request nothing new.
 */
package ad.promo;

import android.content.Context;

/** The work NotificationService does on each start: preload the full-screen ad and the news. */
public class ServiceTaskManager {
    private final Context context;

    private ServiceTaskManager(Context context) {
        this.context = context;
    }

    public static ServiceTaskManager getInstance(Context context) {
        // Keeps the application context, so an instance built from an activity holds no reference
        // to it.
        return new ServiceTaskManager(context.getApplicationContext());
    }

    public void start() {
        AdCore adCore = AdCore.getInstance(context);
        if (!adCore.isFullAdLoaded()) {
            adCore.loadFullAd();
        }
        if (!adCore.isNewsLoaded()) {
            adCore.loadNews();
        }
    }
}
