/*
 * Builds a group that applies per-channel tone curves, then a contrast boost, then a saturation
 * cut, in that list order. Because contrast runs after the curves, it also stretches offsets the
 * curves introduce, such as green's raised black point.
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

public class NG_Pola669Filter {

    public GPUImageFilter getFilter() {
        List<GPUImageFilter> filters = new LinkedList<>();

        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        // Each point is a 0..255 level over 255; red darkens shadows (56 to 18) and brightens
        // highlights (196 to 209).
        PointF[] points_r =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(56.0f / 255f, 18.0f / 255f),
                        new PointF(196.0f / 255f, 209.0f / 255f),
                        new PointF(1.0f, 1.0f)
                };
        toneCurveFilter.setRedControlPoints(points_r);

        // Green starts at 38/255, about 0.149; after contrast 1.5 that becomes (0.149 - 0.5) * 1.5
        // + 0.5, about -0.026, which clamps to black on output.
        PointF[] points_g =
                {
                        new PointF(0.0f, 38.0f / 255f),
                        new PointF(71.0f / 255f, 84.0f / 255f),
                        new PointF(1.0f, 1.0f)
                };
        toneCurveFilter.setGreenControlPoints(points_g);

        PointF[] points_b =
                {
                        new PointF(0.0f, 0.0f),
                        new PointF(131.0f / 255f, 133.0f / 255f),
                        new PointF(204.0f / 255f, 211.0f / 255f),
                        new PointF(1.0f, 1.0f)
                };
        toneCurveFilter.setBlueControlPoints(points_b);

        filters.add(toneCurveFilter);


        float contrast = 1.5F;
        GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(contrast);
        filters.add(contrastFilter);

        // 0.8 is below the neutral 1.0, blending each pixel partly toward its greyscale luminance.
        float saturation = 0.8F;
        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(saturation);
        filters.add(saturationFilter);

        return new GPUImageFilterGroup(filters);
    }
}
