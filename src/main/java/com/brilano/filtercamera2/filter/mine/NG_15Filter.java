/*
 * Builds a three-stage GPU filter group that runs contrast, then brightness, then per-channel tone
 * curves on each frame. getFilter creates new filter objects on every call, so returned groups
 * share no state. GPUImageFilterGroup renders them in list order, so reordering the adds changes
 * the result.
 */
package com.brilano.filtercamera2.filter.mine;

import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class NG_15Filter {

    public GPUImageFilter getFilter() {
        List<GPUImageFilter> filters = new LinkedList<>();

        // Below the neutral 1.0, contrast pulls values toward mid-grey: 1.0 becomes (1.0 - 0.5) *
        // 0.63 + 0.5 = 0.815 and 0.0 becomes 0.185.
        float contrast = 0.63F;
        GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(contrast);
        filters.add(contrastFilter);

        // Brightness is added to every channel after contrast, so 0.185 rises to 0.305 and 0.815
        // to 0.935.
        float brightness = 0.12F;
        GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter(brightness);
        filters.add(brightnessFilter);

        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        // Each point is an (input, output) pair in 0..1 with ascending x; red starts at about
        // 0.149 and ends at identity at 1.0.
        PointF[] points_r =
                {
                        new PointF(0.0f, 0.14901961f),
                        new PointF(0.36862746f, 0.36862746f),
                        new PointF(0.5803922f, 0.5568628f),
                        new PointF(0.6862745f, 0.73333335f),
                        new PointF(1.0f, 1.0f)};
        toneCurveFilter.setRedControlPoints(points_r);

        PointF[] points_g =
                {
                        new PointF(0.0f,  0.0f),
                        new PointF(0.3019608f, 0.20784314f),
                        new PointF(0.67058825f, 0.74509805f),
                        new PointF(1.0f, 1.0f)};
        toneCurveFilter.setGreenControlPoints(points_g);

        PointF[] points_b =
                {
                        new PointF(0.0f,  0.039215688f),
                        new PointF(0.1882353f, 0.33333334f),
                        new PointF(0.68235296f, 0.89411765f),
                        new PointF(1.0f, 1.0f)};
        toneCurveFilter.setBlueControlPoints(points_b);

        filters.add(toneCurveFilter);

        return new GPUImageFilterGroup(filters);
    }
}
