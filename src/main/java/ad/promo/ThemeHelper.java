/*
 * Reads colorPrimary from the app context's resources on every call, so callers always get the
 * current value.
 */
package ad.promo;

import com.tools.dminibrowser.DMiniBrowserApp;
import com.tools.dminibrowser.R;

/** The colour of the current theme, used for the screens' top bars. */
public class ThemeHelper {

    public static int getThemeColor() {
        return DMiniBrowserApp.getContext().getResources().getColor(R.color.colorPrimary);
    }
}
