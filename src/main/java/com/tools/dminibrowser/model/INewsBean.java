package com.tools.dminibrowser.model;

/** One row of the home news list: a video, a pair of GIFs or an ad. */
public interface INewsBean {
}
