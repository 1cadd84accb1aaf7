/*
 * Binds the footer holder's progress bar from its row and releases it in unbind.
 */
package com.tools.dminibrowser.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

public class HomeNewsComplexAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private HomeNewsComplexAdapter.FooterViewHolder target;

  @UiThread
  public HomeNewsComplexAdapter$FooterViewHolder_ViewBinding(HomeNewsComplexAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Throws if the footer layout lacks progress_bar or it is not a ProgressBar, so a layout
    // mismatch surfaces when the holder is created.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewsComplexAdapter.FooterViewHolder target = this.target;
    // Clearing target before the field makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
