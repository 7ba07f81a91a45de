package com.brilano.common.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image turned by the orientation set. A negative degree turns it clockwise, as
 * MainActivity's RotateSaveTask turns the saved file by the same amount.
 */
public class RotateImageView extends ImageView {

    private float shownDegree = 0;

    private ValueAnimator animator;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degree, boolean animation) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animation) {
            shownDegree = degree;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(shownDegree, degree);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownDegree = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || shownDegree == 0) {
            super.onDraw(canvas);
            return;
        }
        // Turned a quarter, the fitted image is scaled down so that it still fits the view.
        RectF shown = new RectF(drawable.getBounds());
        getImageMatrix().mapRect(shown);
        float quarterScale = Math.min(1, Math.min(getWidth() / shown.height(),
                getHeight() / shown.width()));
        float sin = Math.abs((float) Math.sin(Math.toRadians(shownDegree)));
        float scale = 1 + (quarterScale - 1) * sin;
        canvas.save();
        canvas.rotate(-shownDegree, getWidth() / 2f, getHeight() / 2f);
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
