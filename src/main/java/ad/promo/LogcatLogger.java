/*
 * Writes log lines to Android logcat, using the tag's string form as the logcat tag.
 */
package ad.promo;

import android.util.Log;

import com.ironsource.c.d.c;

public class LogcatLogger extends c {
    private LogcatLogger() {
        super("console");
    }
    public LogcatLogger(int tag) {
        super("console", tag);
    }

    @Override
    public void a(a tag, String message, int level) {
        String tagName = tag + "";
        // Levels 0 to 3 map to verbose, info, warn and error; any other level produces no output.
        switch (level) {
            case 0:
                Log.v(tagName, message);
                break;
            case 1:
                Log.i(tagName, message);
                break;
            case 2:
                Log.w(tagName, message);
                break;
            case 3:
                Log.e(tagName, message);
                break;
        }
    }

    @Override
    public void a(a tag, String message, Throwable throwable) {
        // Throwables are logged at level 3 (error), with the full stack trace appended to the
        // message.
        a(tag, message + ":stacktrace[" + Log.getStackTraceString(throwable) + "]",  3);
    }
}
