/*
 * A plain FrameLayout subclass with the constructors used from code and from XML; its type lets a
 * native container be recognised.
 */
package com.bestgo.adsplugin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame a native ad is shown in; it stays the same while the ad inside is refreshed. */
public class AdContainerView extends FrameLayout {

    public AdContainerView(Context context) {
        super(context);
    }

    public AdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
