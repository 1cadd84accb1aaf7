/*
 * The content fields are fixed once by the constructor, while the two flags stay mutable.
 */
package ad.promo;

/**
 *
 * Data class that holds the content information of an ad.
 *
 */
public class AdUnitInfo {
    public final String title;
    public final String description;
    public final String iconUrl;
    public final String callToAction;
    public final String coverUrl;
    public final String packageName;
    /**
     * Both flags start false and can be changed after construction by any holder of the object.
     */
    public boolean enabled=false;
    public boolean clickable=false;

    public AdUnitInfo(String title, String description, String iconUrl, String callToAction, String coverUrl, String packageName) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.callToAction = callToAction;
        this.coverUrl = coverUrl;
        this.packageName = packageName;
    }
}
