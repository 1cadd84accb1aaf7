package com.tools.dminibrowser.model;

/** A native ad row of the home news list; the ad itself comes from AdCore. */
public class AdBean implements INewsBean {
}
