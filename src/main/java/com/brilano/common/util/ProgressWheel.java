/*
 * Draws a 100-degree white arc and moves its start 10 degrees on every frame, so one full turn
 * takes 36 frames.
 */
package com.brilano.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel that spins for as long as it is visible.
 */
public class ProgressWheel extends View {

    private static final int STROKE = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int startAngle = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taking the stroke width off the radius keeps the stroke, which is centred on the path,
        // inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - STROKE;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, startAngle, 100,
                false, paint);
        startAngle = (startAngle + 10) % 360;
        // Only a visible wheel asks for the next frame; once hidden it stops redrawing until
        // something draws it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
