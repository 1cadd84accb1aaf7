/*
 * Immutable news row that holds two GIFs, first and second, each with its url and its width and
 * height in pixels.
 */
package com.tools.dminibrowser.model;

/** A row of two GIFs in the home news list. */
public class DoubleGifsEntity implements INewsBean {
    private final GifEntity oneGifsEntity;
    private final GifEntity secondGifsEntity;

    /**
     * The first argument is returned by getOneGifsEntity and the second by getSecondGifsEntity.
     */
    public DoubleGifsEntity(GifEntity oneGifsEntity, GifEntity secondGifsEntity) {
        this.oneGifsEntity = oneGifsEntity;
        this.secondGifsEntity = secondGifsEntity;
    }

    public GifEntity getOneGifsEntity() {
        return oneGifsEntity;
    }

    public GifEntity getSecondGifsEntity() {
        return secondGifsEntity;
    }

    /** One GIF: where it is and its size in pixels. */
    public static class GifEntity {
        private final String url;
        private final int width;
        private final int height;

        /**
         * Stores the url, width and height exactly as passed.
         */
        public GifEntity(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
