/*
 * A Builder collects the application context, the kits and a debuggable flag; with then starts
 * each kit in array order and returns the manager.
 */
package ad.promo;

import android.content.Context;

/** Starts the app's SDK kits (the crash kit) once, with the application context. */
public class KitManager {

    public interface Kit {
        void start(Context context, boolean debuggable);
    }

    private final Context context;
    private final Kit[] kits;
    private final boolean debuggable;

    private KitManager(Builder builder) {
        context = builder.context;
        kits = builder.kits;
        debuggable = builder.debuggable;
    }

    /**
     * Each call starts every kit again, so it belongs in one-time startup code.
     */
    public static KitManager with(KitManager manager) {
        for (Kit kit : manager.kits) {
            kit.start(manager.context, manager.debuggable);
        }
        return manager;
    }

    public static class Builder {
        private final Context context;
        /**
         * Without kits(), build yields a manager whose with starts nothing; debuggable defaults to
         * false.
         */
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {
            // Only the application context is kept, whatever context is passed.
            this.context = context.getApplicationContext();
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public KitManager build() {
            return new KitManager(this);
        }
    }
}
