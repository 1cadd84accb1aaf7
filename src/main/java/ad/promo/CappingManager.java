/*
 * Process-wide in-memory show counter per slot; counts reset when the process ends.
 */
package ad.promo;

import java.util.HashMap;
import java.util.Map;

/** Counts shows per capping slot. */
public class CappingManager {
    private static CappingManager sInstance;
    private final Map<Integer, Integer> counts = new HashMap<>();

    public static synchronized CappingManager getInstance() {
        if (sInstance == null) {
            sInstance = new CappingManager();
        }
        return sInstance;
    }

    public synchronized int getFrequency(int slot) {
        Integer count = counts.get(slot);
        // A slot never incremented counts 0.
        return count == null ? 0 : count;
    }

    /**
     * The read and the write happen under one lock, so concurrent increments are not lost.
     */
    public synchronized void increment(int slot) {
        counts.put(slot, getFrequency(slot) + 1);
    }
}
