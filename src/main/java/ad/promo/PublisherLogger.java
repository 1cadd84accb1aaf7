/*
 * Forwards log lines to a LogListener supplied by the publisher, rather than printing them.
 */
package ad.promo;

import com.ironsource.c.d.c;

public class PublisherLogger extends c {
    private LogListener listener;

    private PublisherLogger() {
        super("publisher");
    }
    public PublisherLogger(LogListener listener, int tag) {
        super("publisher", tag);
        this.listener = listener;
    }

    @Override
    public synchronized void a(a tag, String message, int level) {
        // Lines with no listener or no message are dropped; the method is synchronized, so one
        // instance never calls the listener concurrently.
        if (listener != null && message != null)
            listener.onLogMessage(tag, message, level);
    }

    @Override
    public void a(a tag, String message, Throwable throwable) {
        // Only the throwable's message is sent, at level 3; a null message is then dropped by the
        // check above.
        if (throwable != null)
            a(tag, throwable.getMessage(), 3);
    }
}
