/*
 * Logs any uncaught exception through LogManager under c.a.NATIVE, prefixed with the failing
 * thread's name.
 */
package ad.promo;

import com.ironsource.c.d.c;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogManager.getInstance().log(c.a.NATIVE, "Thread name =" + t.getName(), e);
    }
}
