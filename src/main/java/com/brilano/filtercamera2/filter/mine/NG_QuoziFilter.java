/*
 * Desaturates first, then applies per-channel tone curves, both in one filter group whose list
 * order is the render order. Every curve starts above black and ends below white, so the result
 * has raised shadows and lowered highlights on top of the muted colour.
 */
package com.brilano.filtercamera2.filter.mine;

import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class NG_QuoziFilter {

    public GPUImageFilter getFilter() {
        List<GPUImageFilter> filters = new LinkedList<>();

        // 0.35 keeps about a third of each pixel's distance from its greyscale luminance; running
        // it before the curves means the curves tint a mostly grey image.
        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(0.35F);
        filters.add(saturationFilter);

        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        PointF[] points_r =
                {
                        new PointF(0.0f, 50.0f / 255f),
                        new PointF(40.0f / 255f,78.0f / 255f),
                        new PointF(118.0f / 255f, 170.0f / 255f),
                        new PointF(181.0f / 255f, 211.0f / 255f),
                        new PointF(1.0f, 231.0f / 255f)};
        toneCurveFilter.setRedControlPoints(points_r);

        // Green has seven points and flattens between 179/255 and 206/255, where output only moves
        // from 208/255 to 212/255.
        PointF[] points_g =
                {
                        new PointF(0.0f, 27.0f / 255f),
                        new PointF(28.0f / 255f,45.0f / 255f),
                        new PointF(109.0f / 255f, 157.0f / 255f),
                        new PointF(157.0f / 255f, 195.0f / 255f),
                        new PointF(179.0f / 255f, 208.0f / 255f),
                        new PointF(206.0f / 255f, 212.0f / 255f),
                        new PointF(1.0f, 240.0f / 255f)};
        toneCurveFilter.setGreenControlPoints(points_g);

        // Blue rises steeply in shadows (12 to 55, 46 to 103) then drops below identity at 194 to
        // 182, darkening blue highlights.
        PointF[] points_b =
                {
                        new PointF(0.0f, 50.0f / 255f),
                        new PointF(12.0f / 255f,55.0f / 255f),
                        new PointF(46.0f / 255f, 103.0f / 255f),
                        new PointF(103.0f / 255f, 162.0f / 255f),
                        new PointF(194.0f / 255f, 182.0f / 255f),
                        new PointF(241.0f / 255f, 201.0f / 255f),
                        new PointF(1.0f, 219.0f / 255f)};
        toneCurveFilter.setBlueControlPoints(points_b);
        filters.add(toneCurveFilter);

        return new GPUImageFilterGroup(filters);
    }
}
