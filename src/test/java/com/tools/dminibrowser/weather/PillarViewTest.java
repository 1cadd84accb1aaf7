/*
 * Renders PillarView into a bitmap with native graphics, to check its measured size and where it
 * paints white. At AT_MOST 496 by EXACTLY 800 the view takes the full 496 by 800. White pixels
 * then appear along the centre column, and the pixels sampled above and beside it stay
 * transparent. Re-measuring at width 300 shows the white column follows the new centre.
 */
package com.tools.dminibrowser.weather;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PillarViewTest {

    @Test
    public void drawsAWhitePillarThatFillsItsMeasuredSize() {
        PillarView pillar = new PillarView(RuntimeEnvironment.getApplication());
        pillar.measure(View.MeasureSpec.makeMeasureSpec(496, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertEquals(496, pillar.getMeasuredWidth());
        assertEquals(800, pillar.getMeasuredHeight());
        pillar.layout(0, 0, 496, 800);
        Bitmap bitmap = Bitmap.createBitmap(496, 800, Bitmap.Config.ARGB_8888);
        pillar.draw(new Canvas(bitmap));

        // Points at x = 248, the centre, from y = 300 down to 780 are white, as is (235, 700). The
        // point at y = 280 above them, (200, 500) off-centre and the corner (10, 790) all have
        // zero alpha.
        assertEquals(Color.WHITE, bitmap.getPixel(248, 300));
        assertEquals(Color.WHITE, bitmap.getPixel(248, 780));
        assertEquals(Color.WHITE, bitmap.getPixel(235, 700));
        assertEquals(0, Color.alpha(bitmap.getPixel(248, 280)));
        assertEquals(0, Color.alpha(bitmap.getPixel(200, 500)));
        assertEquals(0, Color.alpha(bitmap.getPixel(10, 790)));

        pillar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pillar.layout(0, 0, 300, 800);
        // The bitmap is reused, so it is cleared first or pixels from the first draw would remain.
        bitmap.eraseColor(Color.TRANSPARENT);
        pillar.draw(new Canvas(bitmap));
        assertEquals(Color.WHITE, bitmap.getPixel(150, 500));
        // At width 300 the centre moves to x = 150, and x = 245, which lay inside the column at
        // width 496, is now transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(245, 500)));
    }
}
