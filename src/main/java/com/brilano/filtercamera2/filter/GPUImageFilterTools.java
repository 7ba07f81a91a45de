/*
 * Maps each FilterType constant to a new GPUImage filter built from its class in filter/mine, and
 * supplies the vignette that follows the chosen filter. The factory methods keep no state, and
 * each call builds new objects.
 */
package com.brilano.filtercamera2.filter;

import android.content.Context;

import com.brilano.filtercamera2.filter.mine.NG_15Filter;
import com.brilano.filtercamera2.filter.mine.NG_FridgeFilter;
import com.brilano.filtercamera2.filter.mine.NG_FrontFilter;
import com.brilano.filtercamera2.filter.mine.NG_GlamFilter;
import com.brilano.filtercamera2.filter.mine.NG_MellowFilter;
import com.brilano.filtercamera2.filter.mine.NG_Pola669Filter;
import com.brilano.filtercamera2.filter.mine.NG_PolaSXFilter;
import com.brilano.filtercamera2.filter.mine.NG_QuoziFilter;
import com.brilano.filtercamera2.filter.mine.NG_SunnyFilter;
import com.brilano.filtercamera2.filter.mine.NG_TexasFilter;
import com.brilano.filtercamera2.filter.mine.NG_TiltShiftFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class GPUImageFilterTools {

    /** One constant per filter of filter/mine; assets/filters.json names them. */
    public enum FilterType {
        /**
         * Renaming a constant leaves filters.json entries that name the old spelling without a
         * match.
         */
        NG_15, NG_FRIDGE, NG_FRONT, NG_GLAM, NG_MELLOW, NG_POLA669, NG_POLASX, NG_QUOZI, NG_SUNNY,
        NG_TEXAS, NG_TILTSHIFT
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // Switching on a null type throws NullPointerException before any case is tried.
        switch (type) {
            case NG_15:
                // Each case builds a new instance of the filter's class and returns what its
                // getFilter() gives.
                return new NG_15Filter().getFilter();
            case NG_FRIDGE:
                return new NG_FridgeFilter().getFilter();
            case NG_FRONT:
                return new NG_FrontFilter().getFilter();
            case NG_GLAM:
                return new NG_GlamFilter().getFilter();
            case NG_MELLOW:
                return new NG_MellowFilter().getFilter();
            case NG_POLA669:
                return new NG_Pola669Filter().getFilter();
            case NG_POLASX:
                return new NG_PolaSXFilter().getFilter();
            case NG_QUOZI:
                return new NG_QuoziFilter().getFilter();
            case NG_SUNNY:
                return new NG_SunnyFilter().getFilter();
            case NG_TEXAS:
                return new NG_TexasFilter().getFilter();
            case NG_TILTSHIFT:
                return new NG_TiltShiftFilter().getFilter();
            default:
                // Reached only by a constant added to FilterType without a case here, so each new
                // constant needs one.
                throw new IllegalStateException("No filter of type " + type);
        }
    }

    /** The same vignette, a dark edge around the centre, follows every filter. */
    public static GPUImageFilter createVignetteFilter(Context context, FilterType type, int position) {
        // A new vignette object on every call, so no two filter chains share one.
        return new GPUImageVignetteFilter();
    }

    /** Made for each filter set on the preview. */
    public static class FilterAdjuster {
        /**
         * Set once in the constructor and kept for this adjuster's lifetime.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(final GPUImageFilter filter) {
            this.filter = filter;
        }
    }
}
