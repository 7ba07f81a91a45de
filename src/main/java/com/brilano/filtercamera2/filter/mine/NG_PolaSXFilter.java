/*
 * Builds a group of tone curves, contrast 1.5 and saturation 0.8, rendered in that order; it
 * matches the 669 recipe except for the curve points. Each getFilter call makes fresh filter
 * objects, so returned groups share no state.
 */
package com.brilano.filtercamera2.filter.mine;

import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class NG_PolaSXFilter {

    public GPUImageFilter getFilter() {
        List<GPUImageFilter> filters = new LinkedList<>();

        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        // Red and blue use S-shaped points: shadows drop (red 94 to 74, blue 102 to 73) and
        // highlights rise (red 181 to 205), all as 0..255 levels over 255.
        PointF[] points_r =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(94.0f / 255f, 74.0f / 255f),
                        new PointF(181.0f / 255f, 205.0f / 255f),
                        new PointF(1.0f, 1.0f)
                };
        toneCurveFilter.setRedControlPoints(points_r);

        // Green holds 34/255 fixed, pulls 99 down to 76 and lifts 176 to 190, with both ends at 0
        // and 1.
        PointF[] points_g =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(34.0f / 255f, 34.0f / 255f),
                        new PointF(99.0f / 255f, 76.0f / 255f),
                        new PointF(176.0f / 255f, 190.0f / 255f),
                        new PointF(1.0f, 1.0f)
                };
        toneCurveFilter.setGreenControlPoints(points_g);

        PointF[] points_b =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(102.0f / 255f, 73.0f / 255f),
                        new PointF(227.0f / 255f, 213.0f / 255f),
                        new PointF(1.0f, 1.0f)
                };
        toneCurveFilter.setBlueControlPoints(points_b);

        filters.add(toneCurveFilter);


        // Contrast computes (c - 0.5) * 1.5 + 0.5, so curve output 205/255 (about 0.804) becomes
        // about 0.956.
        float contrast = 1.5F;
        GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(contrast);
        filters.add(contrastFilter);

        float saturation = 0.8F;
        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(saturation);
        filters.add(saturationFilter);

        return new GPUImageFilterGroup(filters);
    }
}
