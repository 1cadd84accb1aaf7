/*
 * Returns one of three placeholder drawable ids, picked uniformly at random from a shared Random
 * on every call, so neighbouring images may differ.
 */
package ad.promo;

import com.tools.dminibrowser.R;

import java.util.Random;

/** Picks one of the placeholder drawables shown while an image loads. */
public class PlaceholderUtils {
    private static final int[] PLACEHOLDERS = {R.drawable.placeholder_1, R.drawable.placeholder_2,
            R.drawable.placeholder_3};
    private static final Random RANDOM = new Random();

    public static int getPlaceholder() {
        return PLACEHOLDERS[RANDOM.nextInt(PLACEHOLDERS.length)];
    }
}
