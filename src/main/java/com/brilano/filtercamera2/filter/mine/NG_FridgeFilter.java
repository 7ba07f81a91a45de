/*
 * Returns a single tone-curve filter that remaps red, green and blue separately, with no group or
 * extra stages.
 */
package com.brilano.filtercamera2.filter.mine;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class NG_FridgeFilter {

    public GPUImageFilter getFilter() {
        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        // Points are 0..255 levels divided by 255 to give the 0..1 range the curve uses; red maps
        // black to 9/255 and caps white at 220/255.
        PointF[] points_r =
                {
                        new PointF(0.0f, 9.0f / 255f),
                        new PointF(21.0f / 255f, 11.0f / 255f),
                        new PointF(45.0f / 255f, 24.0f / 255f),
                        new PointF(1.0f, 220.0f / 255f)};
        toneCurveFilter.setRedControlPoints(points_r);

        PointF[] points_g =
                {
                        new PointF(0.0f, 12.0f / 255f),
                        new PointF(21.0f / 255f, 21.0f / 255f),
                        new PointF(42.0f / 255f, 42.0f / 255f),
                        new PointF(150.0f / 255f, 150.0f / 255f),
                        new PointF(170.0f / 255f, 173.0f / 255f),
                        new PointF(1.0f, 210.0f / 255f)};
        toneCurveFilter.setGreenControlPoints(points_g);

        // The third blue output is (165 - 20) / 255 = 145/255, so mid input 128/255 (about 0.502)
        // comes out at about 0.569.
        PointF[] points_b =
                {
                        new PointF(0.0f, 28.0f / 255f),
                        new PointF(43.0f / 255f, 72.0f / 255f),
                        new PointF(128.0f / 255f, (165.0f + -20) / 255f),
                        new PointF(1.0f, 220.0f / 255f)};
        toneCurveFilter.setBlueControlPoints(points_b);

        return toneCurveFilter;
    }
}
