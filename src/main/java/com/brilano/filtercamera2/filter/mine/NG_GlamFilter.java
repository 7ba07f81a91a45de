/*
 * Chains grayscale, a contrast boost and a tone curve in one group, in that order, so the curves
 * act on an already grey image.
 */
package com.brilano.filtercamera2.filter.mine;

import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class NG_GlamFilter {

    public GPUImageFilter getFilter() {
        List<GPUImageFilter> filters = new LinkedList<>();

        filters.add(new GPUImageGrayscaleFilter());
        // 1.6 is above the neutral 1.0 and stretches values away from 0.5: 0.25 becomes (0.25 -
        // 0.5) * 1.6 + 0.5 = 0.1.
        filters.add(new GPUImageContrastFilter(1.6F));

        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        // Only red and blue get new points; green keeps the filter's default curve, so the grey
        // input gains a colour cast where red and blue differ, e.g. red 94/255 maps to 74/255.
        PointF[] points_r =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(94.0f / 255f, 74.0f / 255f),
                        new PointF(181.0f / 255f, 205.0f / 255f),
                        new PointF(1.0f, 1.0f)};
        toneCurveFilter.setRedControlPoints(points_r);

        PointF[] points_b =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(102.0f / 255f, 73.0f / 255f),
                        new PointF(227.0f / 255f, 213.0f / 255f),
                        new PointF(1.0f, 1.0f)};
        toneCurveFilter.setBlueControlPoints(points_b);
        filters.add(toneCurveFilter);

        return new GPUImageFilterGroup(filters);
    }
}
