/*
 * Site entry: the url and title are fixed at construction, while the folder code can be changed
 * later.
 */
package com.tools.dminibrowser.model;

/** A site in the app's lists: its url, its title and its folder (10: on the home page). */
public class GestureLockModel {
    private final String url;
    private final String title;
    /**
     * 0 until setIsHomeNav is called.
     */
    private int isHomeNav;

    public GestureLockModel(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getIsHomeNav() {
        return isHomeNav;
    }

    public void setIsHomeNav(int isHomeNav) {
        this.isHomeNav = isHomeNav;
    }
}
