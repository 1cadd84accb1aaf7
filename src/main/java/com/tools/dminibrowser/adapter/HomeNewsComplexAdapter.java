/*
 * Feeds a RecyclerView a mixed news list of video entries, pairs of GIFs and ad slots, with an
 * optional loading footer after the last item. getItemViewType turns each item's class into a
 * numeric code, onCreateViewHolder inflates the layout for that code, and onBindViewHolder fills
 * the holder, loading images with Glide and native ads through AdsCustomCtrlUtils. The list,
 * inflater and context come from BaseRecyclerAdapter, and the two Glide option objects are shared
 * by all rows and reset on each bind. Taps on a video row go to the registered
 * OnItemClickListener; a tap on a GIF preview starts loading the animated GIF in place.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ads.AdsCustomCtrlUtils;
import com.tools.dminibrowser.ads.CustomCtrlKey;
import com.tools.dminibrowser.model.AdBean;
import com.tools.dminibrowser.model.DoubleGifsEntity;
import com.tools.dminibrowser.model.INewsBean;
import com.tools.dminibrowser.model.YouTubeVideoEntity;

import ad.promo.PlaceholderUtils;
import ad.promo.ScreenUtils;

import java.util.List;

public class HomeNewsComplexAdapter extends BaseRecyclerAdapter<INewsBean> {

    /**
     * When true, one extra position after the last item shows the footer; the constructor sets it
     * from its argument.
     */
    private boolean showFooter = true;
    /**
     * Shared by every video row; onBindViewHolder sets its placeholder and error drawables from
     * PlaceholderUtils before each load.
     */
    private RequestOptions videoOptions;
    /**
     * Shared by both halves of every GIF row, for the still preview and the animated load alike.
     */
    private RequestOptions gifOptions;
    /**
     * Null until setOnItemClickListener is called; video clicks check for null, so taps then do
     * nothing.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Receives the adapter position and the item of a tapped video row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, INewsBean entity);
    }

    /**
     * Both option sets start with the same mipmap as placeholder and error image; the GIF set also
     * asks for normal priority, caches the decoded resource on disk and fits the image inside the
     * view.
     */
    public HomeNewsComplexAdapter(Context context, List<INewsBean> items, boolean showFooter) {
        super(context, items);
        this.showFooter = showFooter;
        videoOptions = new RequestOptions()
                .placeholder(R.mipmap.gif_df_1)
                .error(R.mipmap.gif_df_1);
        gifOptions = new RequestOptions()
                .placeholder(R.mipmap.gif_df_1)
                .error(R.mipmap.gif_df_1)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter();
    }

    /**
     * Uses the codes from getItemViewType: 551 footer, 2 ad, 608 video, 121 GIF pair.
     * getItemViewType returns only these four, so the null fallback is not reached through it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 551) {
            return new FooterViewHolder(mInflater.inflate(R.layout.item_recycler_footer, parent, false));
        } else if (viewType == 2) {
            return new AdMedViewHolder(mInflater.inflate(R.layout.item_recycler_news_ad, parent, false));
        } else if (viewType == 608) {
            return new VideoCommenViewHolder(mInflater.inflate(R.layout.item_video_commen, parent, false));
        } else if (viewType == 121) {
            return new DoubleGifViewHolder(mInflater.inflate(R.layout.item_double_gif, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // At the footer position, index mItems.size(), getItem's catch turns the out-of-range
        // lookup into null; no branch below matches FooterViewHolder, so the footer stays as
        // inflated.
        final INewsBean entity = getItem(position);

        // A negative position binds nothing; getItem has already absorbed its failed lookup by
        // then.
        if (position < 0) {
            return;
        }
        // The frame is emptied first because a recycled holder may still contain the ad from its
        // previous row.
        if (holder instanceof AdMedViewHolder) {

            ((AdMedViewHolder) holder).adFrameLayout.removeAllViews();
            // odd and even positions use different native ad styles
            if (position % 2 == 1) {
                // For example, position 3 gives 3 % 2 == 1 and slot 4, while position 0 gives slot
                // 5.
                loadNativeAd(((AdMedViewHolder) holder).adFrameLayout, 4);
            } else {
                loadNativeAd(((AdMedViewHolder) holder).adFrameLayout, 5);
            }
        } else if (holder instanceof VideoCommenViewHolder) {
            // Code 608 is given only to YouTubeVideoEntity items, so the cast matches; null here
            // means getItem failed.
            final YouTubeVideoEntity videoEntity = (YouTubeVideoEntity) entity;
            if (videoEntity == null)
                return;
            videoOptions.placeholder(PlaceholderUtils.getPlaceholder());
            videoOptions.error(PlaceholderUtils.getPlaceholder());
            // The high-resolution thumbnail URL goes into videoImg, with the placeholder shown
            // while loading and on error.
            Glide.with(mContext)
                    .load(videoEntity.getThumbnailsHighUrl())
                    .apply(videoOptions)
                    .into(((VideoCommenViewHolder) holder).videoImg);
            ((VideoCommenViewHolder) holder).vedioTitle.setText(videoEntity.getTitle());

            ((VideoCommenViewHolder) holder).vedioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position and videoEntity are captured from this bind, so the listener
                    // reports the row as it was when last bound.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, videoEntity);
                    }
                }
            });
        } else if (holder instanceof DoubleGifViewHolder) {
            // Both GIF entities are needed to size and load the two halves; if either is missing,
            // the method returns before touching any view.
            final DoubleGifsEntity doubleGifs = (DoubleGifsEntity) entity;
            if (doubleGifs == null || doubleGifs.getOneGifsEntity() == null || doubleGifs.getSecondGifsEntity() == null)
                return;
            gifOptions.placeholder(PlaceholderUtils.getPlaceholder());
            gifOptions.error(PlaceholderUtils.getPlaceholder());

            final DoubleGifViewHolder gifHolder = ((DoubleGifViewHolder) holder);
            // Reset to the preview state: play icon shown, full GIF view and spinner hidden. A
            // recycled holder may still be showing or loading a GIF from another row, so its
            // request is cleared first.
            Glide.with(mContext).clear(gifHolder.ivReal1);
            gifHolder.ivReal1.setVisibility(View.GONE);
            gifHolder.playGif1.setVisibility(View.VISIBLE);
            gifHolder.loadGif1.setVisibility(View.GONE);
            ViewGroup.LayoutParams vp1 = gifHolder.ivReal1.getLayoutParams();
            // The full GIF view gets the screen width minus 10, scaled by the GIF's aspect ratio
            // in integer math with the multiplication done first. Example: screen width 1080 and a
            // 400 x 300 GIF give 1070 * 300 / 400 = 802. A width of 0 throws ArithmeticException.
            vp1.height = (ScreenUtils.getScreenWidth(mContext) - 10) * doubleGifs.getOneGifsEntity().getHeight() / doubleGifs.getOneGifsEntity().getWidth();

            gifHolder.ivReal1.setLayoutParams(vp1);
            // iv1 is handed the same LayoutParams object as ivReal1, so the preview and the full
            // view share that height.
            gifHolder.iv1.getLayoutParams().height = vp1.height;
            gifHolder.iv1.setLayoutParams(vp1);
            final String imageUrl1 = doubleGifs.getOneGifsEntity().getUrl();
            // This tag is replaced by imageUrl2 further down, so after binding the row's tag holds
            // the second URL.
            gifHolder.itemView.setTag(imageUrl1);
            gifOptions.placeholder(PlaceholderUtils.getPlaceholder());
            gifOptions.error(PlaceholderUtils.getPlaceholder());
            // asBitmap decodes a single still frame, which serves as the tappable preview until
            // the animation is requested.
            Glide.with(mContext)
                    .asBitmap()
                    .load(imageUrl1)
                    .apply(gifOptions)
                    .into(gifHolder.iv1);
            // A tap hides the play icon, shows the spinner and starts an animated load into
            // ivReal1. INVISIBLE rather than GONE keeps ivReal1 taking up its space in the layout
            // while it loads.
            gifHolder.iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view != null) {
                        gifHolder.playGif1.setVisibility(View.GONE);
                        gifHolder.ivReal1.setVisibility(View.INVISIBLE);
                        gifHolder.loadGif1.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .asGif()
                                .load(doubleGifs.getOneGifsEntity().getUrl())
                                .apply(gifOptions)
                                .listener(new RequestListener<GifDrawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                        // Hide the spinner and show ivReal1. Returning false lets
                                        // Glide go on to apply the error drawable to it.
                                        gifHolder.ivReal1.setVisibility(View.VISIBLE);
                                        gifHolder.loadGif1.setVisibility(View.GONE);
                                        return false;
                                    }

                                    // Returning false lets Glide set the GIF on ivReal1 itself;
                                    // the play icon is hidden again here as well.
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        gifHolder.playGif1.setVisibility(View.GONE);
                                        gifHolder.ivReal1.setVisibility(View.VISIBLE);
                                        gifHolder.loadGif1.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(gifHolder.ivReal1);
                    }
                }
            });

            // The second half repeats the first, using the second entity and the views suffixed 2;
            // keep the two in step when changing either.
            Glide.with(mContext).clear(gifHolder.ivReal2);
            gifHolder.ivReal2.setVisibility(View.GONE);
            gifHolder.playGif2.setVisibility(View.VISIBLE);
            gifHolder.loadGif2.setVisibility(View.GONE);
            ViewGroup.LayoutParams vp2 = gifHolder.ivReal2.getLayoutParams();
            // Same scaling as the first half, computed from the second GIF's own width and height.
            vp2.height = (ScreenUtils.getScreenWidth(mContext) - 10) * doubleGifs.getSecondGifsEntity().getHeight() / doubleGifs.getSecondGifsEntity().getWidth();
            gifHolder.ivReal2.setLayoutParams(vp2);
            gifHolder.iv2.getLayoutParams().height = vp2.height;
            gifHolder.iv2.setLayoutParams(vp2);
            final String imageUrl2 = doubleGifs.getSecondGifsEntity().getUrl();
            gifHolder.itemView.setTag(imageUrl2);
            gifOptions.placeholder(PlaceholderUtils.getPlaceholder());
            gifOptions.error(PlaceholderUtils.getPlaceholder());
            Glide.with(mContext)
                    .asBitmap()
                    .load(imageUrl2)
                    .apply(gifOptions)
                    .into(gifHolder.iv2);
            gifHolder.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view != null) {
                        gifHolder.playGif2.setVisibility(View.GONE);
                        gifHolder.ivReal2.setVisibility(View.INVISIBLE);
                        gifHolder.loadGif2.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .asGif()
                                .load(doubleGifs.getSecondGifsEntity().getUrl())
                                .apply(gifOptions)
                                .listener(new RequestListener<GifDrawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                        // As in the first half, failure hides the spinner and
                                        // shows ivReal2, and returning false lets Glide show the
                                        // error drawable.
                                        gifHolder.ivReal2.setVisibility(View.VISIBLE);
                                        gifHolder.loadGif2.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        gifHolder.playGif2.setVisibility(View.GONE);
                                        gifHolder.ivReal2.setVisibility(View.VISIBLE);
                                        gifHolder.loadGif2.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(gifHolder.ivReal2);
                    }
                }
            });
        }
    }

    /**
     * The cast to T is unchecked, so a wrong type only fails where the result is used. Any
     * exception from the lookup, such as an index past the end, is printed and yields null.
     */
    private <T> T getItem(int position) {
        T entity = null;
        try {
            entity = (T) mItems.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * An empty list yields 0, so the footer never shows alone. With 5 items and showFooter true
     * the count is 6; with showFooter false it is 5.
     */
    @Override
    public int getItemCount() {
        // plus 1 for adding the footer
        return mItems.size() <= 0 ? 0 : showFooter ? mItems.size() + 1 : mItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With 5 items and the footer on, getItemCount is 6 and only position 5 satisfies 5 + 1 ==
        // 6. Other positions index mItems directly.
        if (showFooter && position + 1 == getItemCount()) {
            return 551;
        } else {
            INewsBean entity = mItems.get(position);
            if (entity instanceof YouTubeVideoEntity) {
                return 608;
            } else if (entity instanceof DoubleGifsEntity) {
                return 121;
            } else if (entity instanceof AdBean) {
                return 2;
            }
            // Items of any other class also get the ad code, so they are shown as ad slots.
            return 2;
        }
    }

    /**
     * slot is the native ad slot, whose configured size picks the layout style. The placement key
     * and the adapter name are passed as fixed strings.
     */
    protected void loadNativeAd(FrameLayout view, int slot) {
        AdsCustomCtrlUtils.showNativeAd(mContext, view, CustomCtrlKey.NATIVE_OTHER_AD, "HomeNewsComplexAdapter", slot);
    }

    /**
     * Replaces any earlier listener; passing null turns video taps into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * ButterKnife.bind fills adFrameLayout through the AdMedViewHolder binding class; the other
     * holders that call it work the same way.
     */
    public static class AdMedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_frame_layout)
        FrameLayout adFrameLayout;

        public AdMedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Carries only the progress bar; onBindViewHolder has no branch for it, so it shows whatever
     * the layout defines.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class AdBigViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_frame_layout)
        FrameLayout adFrameLayout;

        protected AdBigViewHolder() {
            super(null);
        }
    }

    /**
     * Holds two GIF slots, each with a still preview, a view for the animated GIF, a play icon and
     * a progress spinner.
     */
    public static class DoubleGifViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_gif_1)
        ImageView iv1;
        @BindView(R.id.iv_gif_real_1)
        ImageView ivReal1;
        @BindView(R.id.play_gif_1)
        ImageView playGif1;
        @BindView(R.id.load_gif_1)
        ProgressBar loadGif1;

        @BindView(R.id.iv_gif_2)
        ImageView iv2;
        @BindView(R.id.iv_gif_real_2)
        ImageView ivReal2;
        @BindView(R.id.play_gif_2)
        ImageView playGif2;
        @BindView(R.id.load_gif_2)
        ProgressBar loadGif2;

        public DoubleGifViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The bind code uses vedioLayout for clicks, videoImg for the thumbnail and vedioTitle for the
     * title.
     */
    public static class VideoCommenViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vedio_item_layout)
        public LinearLayout vedioLayout;
        @BindView(R.id.youtube_layout)
        public FrameLayout frameLayout;
        @BindView(R.id.video_img)
        public ImageView videoImg;
        @BindView(R.id.video_center_img)
        public ImageView videoCenterImg;
        @BindView(R.id.video_title)
        public TextView vedioTitle;
        @BindView(R.id.preview_layout)
        public RelativeLayout preViewLayout;


        public VideoCommenViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
