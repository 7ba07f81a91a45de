/*
 * Returns one tone-curve filter whose red, green and blue curves all start above black and end
 * below white, narrowing each channel's output range.
 */
package com.brilano.filtercamera2.filter.mine;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class NG_FrontFilter {

    public GPUImageFilter getFilter() {
        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        // Each x and y is a 0..255 level over 255; red maps input 0 to 65/255 (about 0.255) and
        // input 1.0 to 229/255 (about 0.898).
        PointF[] points_r =
                {
                        new PointF(0.0f, 65.0f / 255f),
                        new PointF(28.0f / 255f, 67.0f / 255f),
                        new PointF(67.0f / 255f, 113.0f / 255f),
                        new PointF(125.0f / 255f, 183.0f / 255f),
                        new PointF(187.0f / 255f, 217.0f / 255f),
                        new PointF(1.0f, 229.0f / 255f)};
        toneCurveFilter.setRedControlPoints(points_r);

        PointF[] points_g =
                {
                        new PointF(0.0f, 52.0f / 255f),
                        new PointF(42.0f / 255f, 59.0f / 255f),
                        new PointF(104.0f / 255f, 134.0f / 255f),
                        new PointF(169.0f / 255f, 209.0f / 255f),
                        new PointF(1.0f, 240.0f / 255f)};
        toneCurveFilter.setGreenControlPoints(points_g);

        // Blue has the lowest top output, 198/255 (about 0.776), so highlights keep less blue than
        // red or green, which end at 229 and 240.
        PointF[] points_b =
                {
                        new PointF(0.0f, 52.0f / 255f),
                        new PointF(65.0f / 255f, 68.0f / 255f),
                        new PointF(93.0f / 255f, 104.0f / 255f),
                        new PointF(150.0f / 255f, 153.0f / 255f),
                        new PointF(1.0f, 198.0f / 255f)};
        toneCurveFilter.setBlueControlPoints(points_b);

        return toneCurveFilter;
    }
}
