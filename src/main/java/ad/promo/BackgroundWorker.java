/*
 * Runs posted tasks one at a time on a single shared looper thread, created on the first
 * getInstance call and kept in a static field.
 */
package ad.promo;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundWorker extends Thread {
    private LooperThread handlerThread;
    private static BackgroundWorker instance;

    private BackgroundWorker() {
        handlerThread = new LooperThread(getClass().getSimpleName());
        // The thread must be started before initHandler, because HandlerThread.getLooper returns
        // null for a thread that has not been started.
        handlerThread.start();
        handlerThread.initHandler();
    }

    public static synchronized BackgroundWorker getInstance() {
        if (instance == null)
            instance = new BackgroundWorker();

        return instance;
    }

    /**
     * Tasks join the looper's queue and run in posting order; if there is no handler the task is
     * dropped silently.
     */
    public synchronized void post(Runnable r) {
        if (handlerThread != null) {
            Handler backgroundHandler = handlerThread.getHandler();
            if (backgroundHandler != null)
                backgroundHandler.post(r);
        }
    }

    class LooperThread extends HandlerThread {
        private Handler handler;

        LooperThread(String name) {
            super(name);
            // Exceptions escaping a posted task go to CrashReporter, which logs them with this
            // thread's name.
            setUncaughtExceptionHandler(new CrashReporter());
        }

        void initHandler() {
            handler = new Handler(getLooper());
        }

        Handler getHandler() {
            return handler;
        }
    }
}
