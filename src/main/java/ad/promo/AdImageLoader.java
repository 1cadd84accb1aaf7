/*
 * Process-wide image loader that binds Glide to the application context.
 */
package ad.promo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads ad images (icons and covers) into views through Glide. */
public class AdImageLoader {
    private static AdImageLoader sInstance;
    private final Context context;

    private AdImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized AdImageLoader getInstance(Context context) {
        // Recreated when given a different application context; otherwise every caller shares one
        // instance.
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new AdImageLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    public void load(String url, ImageView view) {
        // The application context ties requests to the app's lifetime, not to the screen that
        // shows view.
        Glide.with(context).load(url).into(view);
    }
}
