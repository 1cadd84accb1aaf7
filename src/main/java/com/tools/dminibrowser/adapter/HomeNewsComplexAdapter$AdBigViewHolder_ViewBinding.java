/*
 * Connects an AdBigViewHolder to the ad frame in its item view. The constructor looks the frame up
 * by id in source and stores it on the holder, and unbind later drops that reference along with
 * the holder itself.
 */
package com.tools.dminibrowser.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

public class HomeNewsComplexAdapter$AdBigViewHolder_ViewBinding implements Unbinder {
  private HomeNewsComplexAdapter.AdBigViewHolder target;

  @UiThread
  public HomeNewsComplexAdapter$AdBigViewHolder_ViewBinding(HomeNewsComplexAdapter.AdBigViewHolder target,
      View source) {
    this.target = target;

    target.adFrameLayout = Utils.findRequiredViewAsType(source, R.id.ad_frame_layout, "field 'adFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewsComplexAdapter.AdBigViewHolder target = this.target;
    // Once target is cleared, a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adFrameLayout = null;
  }
}
