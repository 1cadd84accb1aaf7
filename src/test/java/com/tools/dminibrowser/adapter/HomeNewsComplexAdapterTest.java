/*
 * Builds HomeNewsComplexAdapter over a video row, a double-GIF row and two ad rows on a real
 * RecyclerView. With the footer flag set it adds one extra row. Native ads for slots 4 and 5 are
 * loaded first, because the ad rows take those loaded views. The GIF rows read a temporary file,
 * and a tap on the first image loads it in the background and swaps the views. The screen is
 * 3000dp tall so all five rows lay out at once, and TestSupport.idleUntil waits for each piece of
 * background work.
 */
package com.tools.dminibrowser.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tools.dminibrowser.TestSupport;
import com.tools.dminibrowser.model.AdBean;
import com.tools.dminibrowser.model.DoubleGifsEntity;
import com.tools.dminibrowser.model.DoubleGifsEntity.GifEntity;
import com.tools.dminibrowser.model.INewsBean;
import com.tools.dminibrowser.model.YouTubeVideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import ad.promo.AdCore;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class HomeNewsComplexAdapterTest {
    /** A one-pixel GIF. */
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, -1, -1, -1, 0, 0, 0, 33, -7, 4,
            0, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    @Test
    public void videoGifAndAdRowsBindWithAFooterAndATapPlaysTheGif() throws Exception {
        // Both GIF entries point at this real local file.
        File gif = File.createTempFile("one", ".gif");
        Files.write(gif.toPath(), GIF);
        final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        AdCore adCore = AdCore.getInstance(activity);
        adCore.loadNative(4);
        adCore.loadNative(5);
        // Both native slots must be loaded before the adapter binds the ad rows.
        TestSupport.idleUntil(() -> adCore.isNativeLoaded(4) && adCore.isNativeLoaded(5));

        List<INewsBean> items = Arrays.asList(new YouTubeVideoEntity("Clip", "http://localhost:1/clip.jpg"),
                new DoubleGifsEntity(new GifEntity(gif.getAbsolutePath(), 100, 50), new GifEntity(gif.getAbsolutePath(), 100, 100)),
                new AdBean(), new AdBean());
        // true adds a footer row: four items give five rows, while false gives four.
        HomeNewsComplexAdapter adapter = new HomeNewsComplexAdapter(activity, items, true);
        assertEquals(5, adapter.getItemCount());
        // The position-to-type order is video 608, double GIF 121, the two ads 2 and the footer
        // 551.
        assertEquals(Arrays.asList(608, 121, 2, 2, 551), Arrays.asList(adapter.getItemViewType(0),
                adapter.getItemViewType(1), adapter.getItemViewType(2), adapter.getItemViewType(3), adapter.getItemViewType(4)));
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        list.setAdapter(adapter);
        // The footer is the last row, so once its holder exists every row has been bound.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(4) != null);

        HomeNewsComplexAdapter.VideoCommenViewHolder video =
                (HomeNewsComplexAdapter.VideoCommenViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Clip", video.vedioTitle.getText().toString());
        // The thumbnail slot must end up holding a ColorDrawable in one of these three colors.
        TestSupport.idleUntil(() -> video.videoImg.getDrawable() instanceof ColorDrawable);
        int placeholder = ((ColorDrawable) video.videoImg.getDrawable()).getColor();
        assertTrue(Arrays.asList(0xFFB0BEC5, 0xFFCFD8DC, 0xFF90A4AE).contains(placeholder));

        final HomeNewsComplexAdapter.DoubleGifViewHolder gifs =
                (HomeNewsComplexAdapter.DoubleGifViewHolder) list.findViewHolderForAdapterPosition(1);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Heights scale the image to width - 10 pixels. At mdpi the screen is 360 pixels wide, so
        // 100x50 gives 350 * 50 / 100 = 175 and 100x100 gives 350.
        assertEquals((width - 10) / 2, gifs.ivReal1.getLayoutParams().height);
        assertEquals(width - 10, gifs.iv2.getLayoutParams().height);
        // The real GIF view stays hidden until tapped. A tap shows the loading view and hides the
        // play icon, and after the load the real view is shown and loading is hidden again.
        assertEquals(View.GONE, gifs.ivReal1.getVisibility());
        gifs.iv1.performClick();
        assertEquals(View.VISIBLE, gifs.loadGif1.getVisibility());
        assertEquals(View.GONE, gifs.playGif1.getVisibility());
        TestSupport.idleUntil(() -> gifs.ivReal1.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, gifs.loadGif1.getVisibility());

        // The ad rows use the slots in reverse order: position 2 gets slot 5's view and position 3
        // gets slot 4's, each as the first child of the frame.
        assertSame(adCore.getNativeView(5), ((HomeNewsComplexAdapter.AdMedViewHolder) list.findViewHolderForAdapterPosition(2)).adFrameLayout.getChildAt(0));
        assertSame(adCore.getNativeView(4), ((HomeNewsComplexAdapter.AdMedViewHolder) list.findViewHolderForAdapterPosition(3)).adFrameLayout.getChildAt(0));
        assertNotNull(((HomeNewsComplexAdapter.FooterViewHolder) list.findViewHolderForAdapterPosition(4)).progressBar);
        assertEquals(4, new HomeNewsComplexAdapter(activity, items, false).getItemCount());
    }
}
