/*
 * Receives each line PublisherLogger forwards, with its tag and numeric level.
 */
package ad.promo;

import com.ironsource.c.d.c;

public interface LogListener {
    void onLogMessage(c.a tag, String message, int level);
}
