/*
 * Trims leading or trailing whitespace from typed urls and tells http or https urls that have a
 * host apart from anything else.
 */
package ad.promo;

import android.net.Uri;
import android.text.TextUtils;

/** Cleans up and checks urls typed by the user. */
public class UrlHelper {

    public static String trimUrlStart(String url) {
        return url.replaceFirst("^\\s+", "");
    }

    public static String trimUrlEnd(String url) {
        return url.replaceFirst("\\s+$", "");
    }

    /** True for an http or https url with a host. */
    public static boolean isHttpUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
