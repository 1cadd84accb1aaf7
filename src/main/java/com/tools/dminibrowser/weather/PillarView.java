/*
 * Draws one white, anti-aliased filled pillar, centred horizontally, that widens from a narrow top
 * edge to a rounded base at the bottom of the view. Each offset is given in units of a 496-wide
 * design and scaled to the measured width by scaleToWidth, so drawing relies on onMeasure having
 * stored width and height first.
 */
package com.tools.dminibrowser.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 支柱形状视图
 */
public class PillarView extends View {

    private int width;
    private int height;

    private Paint paint;
    private Path path;

    public PillarView(Context context) {
        this(context, null);
    }

    public PillarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PillarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        path = new Path();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever the mode, so under wrap_content the view fills the full
        // bound its parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        path.reset();
        // The top edge is 20 units wide and sits 40 units below half the width, not the height; at
        // width 496 it runs from x 238 to 258 at y 288.
        path.moveTo(width / 2 + scaleToWidth(10), width / 2 + scaleToWidth(40));
        path.lineTo(width / 2 - scaleToWidth(10), width / 2 + scaleToWidth(40));
        // The sides spread to 40 units apart, 20 units above the bottom. The curve through the
        // bottom centre rounds the base, and close() draws the right side back to the start.
        path.lineTo(width / 2 - scaleToWidth(20), height - scaleToWidth(20));
        path.quadTo(
                width / 2, height,
                width / 2 + scaleToWidth(20), height - scaleToWidth(20)
        );
        path.close();

        canvas.drawPath(path, paint);

        canvas.restore();
    }

    /**
     * Maps a design length to pixels, e.g. 40 on a 248-pixel-wide view gives 20.
     */
    private float scaleToWidth(float v) {
        return width * v / 496;
    }
}
