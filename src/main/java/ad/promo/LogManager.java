/*
 * Process-wide fan-out: each log call goes to every registered logger in the order they were
 * added.
 */
package ad.promo;

import com.ironsource.c.d.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each log message to every logger: a LogcatLogger, and any logger added. */
public class LogManager {
    private static LogManager sInstance;
    /**
     * Copy-on-write, so addLogger can run while another thread iterates. A loop already in
     * progress keeps its snapshot and misses the new logger.
     */
    private final List<c> loggers = new CopyOnWriteArrayList<>();

    private LogManager() {
        // The LogcatLogger always comes first, since it is added before any addLogger call.
        loggers.add(new LogcatLogger(0));
    }

    public static synchronized LogManager getInstance() {
        if (sInstance == null) {
            sInstance = new LogManager();
        }
        return sInstance;
    }

    public void addLogger(c logger) {
        loggers.add(logger);
    }

    public void log(c.a tag, String message, int level) {
        for (c logger : loggers) {
            logger.a(tag, message, level);
        }
    }

    public void log(c.a tag, String message, Throwable throwable) {
        for (c logger : loggers) {
            logger.a(tag, message, throwable);
        }
    }
}
