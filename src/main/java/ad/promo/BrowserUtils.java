/*
 * Formats timestamps and maps site URLs to bundled icon resources by host name.
 */
package ad.promo;

import android.net.Uri;

import com.tools.dminibrowser.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Browser helpers: date formatting and the built-in icons of the recommended sites. */
public class BrowserUtils {

    private static final String[] ICON_HOSTS = {"google.com", "youtube.com", "facebook.com", "wikipedia.org"};
    /**
     * Parallel to ICON_HOSTS: the icon at index i belongs to host i, so both arrays must keep the
     * same order and length.
     */
    private static final int[] ICON_RES = {R.mipmap.ic_site_google, R.mipmap.ic_site_youtube,
            R.mipmap.ic_site_facebook, R.mipmap.ic_site_wikipedia};

    public static String formatTime(String pattern, long time) {
        // A new formatter is built on each call, in the default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The built-in icon for a recommended site's url (the site or one of its subdomains), else 0. */
    public static int getBuiltInIconRes(String url) {
        // Text without a scheme, such as google.com, parses with no host and yields 0.
        String host = Uri.parse(url).getHost();
        if (host == null) return 0;
        host = host.toLowerCase(Locale.US);
        for (int i = 0; i < ICON_HOSTS.length; i++) {
            // The leading dot keeps lookalikes out: m.youtube.com matches youtube.com, but
            // notyoutube.com does not.
            if (host.equals(ICON_HOSTS[i]) || host.endsWith("." + ICON_HOSTS[i])) {
                return ICON_RES[i];
            }
        }
        return 0;
    }
}
