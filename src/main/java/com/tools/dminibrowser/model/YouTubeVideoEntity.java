/*
 * Immutable video row of the news list, holding only a title and a thumbnail url.
 */
package com.tools.dminibrowser.model;

/** A video row of the home news list. */
public class YouTubeVideoEntity implements INewsBean {
    private final String title;
    private final String thumbnailsHighUrl;

    public YouTubeVideoEntity(String title, String thumbnailsHighUrl) {
        this.title = title;
        this.thumbnailsHighUrl = thumbnailsHighUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailsHighUrl() {
        return thumbnailsHighUrl;
    }
}
