/*
 * Fills the six view fields of a VideoCommenViewHolder from its row layout and releases them. It
 * is constructed inside the holder's constructor, so the adapter can use the title, thumbnail and
 * clickable layout as soon as the holder exists. unbind drops the holder reference and then nulls
 * each field, after which the binding cannot be reused.
 */
package com.tools.dminibrowser.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tools.dminibrowser.R;

public class HomeNewsComplexAdapter$VideoCommenViewHolder_ViewBinding implements Unbinder {
  private HomeNewsComplexAdapter.VideoCommenViewHolder target;

  @UiThread
  public HomeNewsComplexAdapter$VideoCommenViewHolder_ViewBinding(
      HomeNewsComplexAdapter.VideoCommenViewHolder target, View source) {
    this.target = target;

    // Each id must be present in the row with the stated view class, or construction throws with
    // the field name in its message.
    target.vedioLayout = Utils.findRequiredViewAsType(source, R.id.vedio_item_layout, "field 'vedioLayout'", LinearLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.youtube_layout, "field 'frameLayout'", FrameLayout.class);
    target.videoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'videoImg'", ImageView.class);
    target.videoCenterImg = Utils.findRequiredViewAsType(source, R.id.video_center_img, "field 'videoCenterImg'", ImageView.class);
    target.vedioTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'vedioTitle'", TextView.class);
    target.preViewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'preViewLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewsComplexAdapter.VideoCommenViewHolder target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vedioLayout = null;
    target.frameLayout = null;
    target.videoImg = null;
    target.videoCenterImg = null;
    target.vedioTitle = null;
    target.preViewLayout = null;
  }
}
