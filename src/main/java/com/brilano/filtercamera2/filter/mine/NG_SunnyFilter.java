/*
 * Runs two tone-curve filters in sequence in one group: the first adjusts red, green and blue
 * separately, the second applies one curve to all channels. The composite curve sits in its own
 * filter, so it works on the first filter's output.
 */
package com.brilano.filtercamera2.filter.mine;

import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class NG_SunnyFilter {
    public GPUImageFilter getFilter() {

        List<GPUImageFilter> filters = new LinkedList<>();

        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        PointF[] points_r =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(62.0f / 255f, 82.0f / 255f),
                        new PointF(141.0f / 255f, 154.0f / 255f),
                        new PointF(1.0f, 1.0f)};
        toneCurveFilter.setRedControlPoints(points_r);

        PointF[] points_g =
                {
                        new PointF(0.0f, 39.0f / 255f),
                        new PointF(56.0f / 255f,96.0f / 255f),
                        new PointF(192.0f / 255f, 176.0f / 255f),
                        new PointF(1.0f, 1.0f)};
        toneCurveFilter.setGreenControlPoints(points_g);

        // Blue uses three points: shadows stay at 0, input 174/255 drops to 99/255 and white is
        // capped at 235/255.
        PointF[] points_b =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(174.0f / 255f, 99.0f / 255f),
                        new PointF(1.0f, 235.0f / 255f)};
        toneCurveFilter.setBlueControlPoints(points_b);
        filters.add(toneCurveFilter);

        GPUImageToneCurveFilter compositeCurveFilter = new GPUImageToneCurveFilter();
        // An S-curve applied to every channel alike: 55/255 falls to 20/255 and 158/255 rises to
        // 191/255, raising contrast with 0 and 1 fixed.
        PointF[] points =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(55.0f / 255f,20.0f / 255f),
                        new PointF(158.0f / 255f, 191.0f / 255f),
                        new PointF(1.0f, 1.0f)};
        compositeCurveFilter.setRgbCompositeControlPoints(points);
        filters.add(compositeCurveFilter);

        return new GPUImageFilterGroup(filters);
    }
}
