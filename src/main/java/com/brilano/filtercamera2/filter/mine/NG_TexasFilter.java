/*
 * Returns one tone-curve filter that lifts black and lowers white on every channel, with red
 * ending highest and blue lowest.
 */
package com.brilano.filtercamera2.filter.mine;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class NG_TexasFilter {

    public GPUImageFilter getFilter() {
        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        PointF[] points_r =
                {
                        new PointF(0.0f, 72.0f / 255f),
                        new PointF(89.0f / 255f, 99.0f / 255f),
                        new PointF(176.0f / 255f, 212.0f / 255f),
                        new PointF(1.0f, 237.0f / 255f)};
        toneCurveFilter.setRedControlPoints(points_r);

        // Green and blue have two points each, so they are straight lines: green from 49/255 to
        // 192/255 and blue from 72/255 to 151/255, e.g. blue input 0.5 gives about 0.437.
        PointF[] points_g =
                {
                        new PointF(0.0f, 49.0f / 255f),
                        new PointF(1.0f, 192.0f / 255f)};
        toneCurveFilter.setGreenControlPoints(points_g);

        PointF[] points_b =
                {
                        new PointF(0.0f, 72.0f / 255f),
                        new PointF(1.0f, 151.0f / 255f)};
        toneCurveFilter.setBlueControlPoints(points_b);

        return toneCurveFilter;
    }
}
