/*
 * Returns one tone-curve filter that lifts red shadows and mids and scales down green and blue
 * toward the top.
 */
package com.brilano.filtercamera2.filter.mine;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class NG_MellowFilter {

    public GPUImageFilter getFilter() {
        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        // Red input 41/255 maps to 84/255, about doubling dark reds, while both ends stay at 0 and
        // 1.
        PointF[] points_r =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(41.0f / 255f, 84.0f / 255f),
                        new PointF(87.0f / 255f, 134.0f / 255f),
                        new PointF(1.0f, 1.0f)};
        toneCurveFilter.setRedControlPoints(points_r);

        // With only two points green runs from (0, 0) to (1, 216/255), about 0.847 at full input;
        // blue below ends at 131/255, about 0.514.
        PointF[] points_g =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 216.0f / 255f)};
        toneCurveFilter.setGreenControlPoints(points_g);

        PointF[] points_b =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(1.0f, 131.0f / 255f)};
        toneCurveFilter.setBlueControlPoints(points_b);

        return toneCurveFilter;
    }
}
