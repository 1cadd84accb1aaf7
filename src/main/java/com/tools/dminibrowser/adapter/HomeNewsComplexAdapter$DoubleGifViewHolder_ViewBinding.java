/*
 * Fills the eight view fields of a DoubleGifViewHolder from its inflated row and clears them
 * again. It is constructed while the holder itself is being constructed, so the fields are set
 * before the adapter binds any data. unbind drops the holder reference first and then nulls every
 * field, releasing the views.
 */
package com.tools.dminibrowser.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

public class HomeNewsComplexAdapter$DoubleGifViewHolder_ViewBinding implements Unbinder {
  private HomeNewsComplexAdapter.DoubleGifViewHolder target;

  @UiThread
  public HomeNewsComplexAdapter$DoubleGifViewHolder_ViewBinding(
      HomeNewsComplexAdapter.DoubleGifViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it; a missing or mistyped view throws,
    // with the field named in the message.
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_gif_1, "field 'iv1'", ImageView.class);
    target.ivReal1 = Utils.findRequiredViewAsType(source, R.id.iv_gif_real_1, "field 'ivReal1'", ImageView.class);
    target.playGif1 = Utils.findRequiredViewAsType(source, R.id.play_gif_1, "field 'playGif1'", ImageView.class);
    target.loadGif1 = Utils.findRequiredViewAsType(source, R.id.load_gif_1, "field 'loadGif1'", ProgressBar.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_gif_2, "field 'iv2'", ImageView.class);
    target.ivReal2 = Utils.findRequiredViewAsType(source, R.id.iv_gif_real_2, "field 'ivReal2'", ImageView.class);
    target.playGif2 = Utils.findRequiredViewAsType(source, R.id.play_gif_2, "field 'playGif2'", ImageView.class);
    target.loadGif2 = Utils.findRequiredViewAsType(source, R.id.load_gif_2, "field 'loadGif2'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewsComplexAdapter.DoubleGifViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv1 = null;
    target.ivReal1 = null;
    target.playGif1 = null;
    target.loadGif1 = null;
    target.iv2 = null;
    target.ivReal2 = null;
    target.playGif2 = null;
    target.loadGif2 = null;
  }
}
