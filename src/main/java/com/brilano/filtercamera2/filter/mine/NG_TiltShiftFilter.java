/*
 * Blurs the frame with a Gaussian filter, then passes the blurred frame on to a two-input filter
 * running the shader below, which mixes its two textures by vertical position. GPUImageFilterGroup
 * renders them in list order.
 */
package com.brilano.filtercamera2.filter.mine;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class NG_TiltShiftFilter {
    /**
     * For y between 0.4 and 0.6 the weight is 0, giving only inputImageTexture; it ramps to 1 over
     * 0.2 above and below that band, so y = 0.3 gives smoothstep 0.5 and an even mix, and y at or
     * below 0.2 or at or above 0.8 gives only inputImageTexture2.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "const highp float topFocusLevel = 0.4;\n" +
            "const highp float bottomFocusLevel = 0.6;\n" +
            "const highp float focusFallOffRate = 0.2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\tlowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "\tlowp vec4 blurredImageColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "\tlowp float blurIntensity = 1.0 - smoothstep(topFocusLevel - focusFallOffRate, topFocusLevel, textureCoordinate2.y);\n" +
            "\tblurIntensity += smoothstep(bottomFocusLevel, bottomFocusLevel + focusFallOffRate, textureCoordinate2.y);\n" +
            "\tgl_FragColor = mix(sharpImageColor, blurredImageColor, blurIntensity);\n" +
            "}\n";

    public GPUImageFilter getFilter(){
        List<GPUImageFilter> filters = new LinkedList<>();
        GPUImageGaussianBlurFilter gaussianBlurFilter = new GPUImageGaussianBlurFilter();
        filters.add(gaussianBlurFilter);

        GPUImageTwoInputFilter tiltShiftFilter = new GPUImageTwoInputFilter(FRAGMENT_SHADER);
        filters.add(tiltShiftFilter);

        return new GPUImageFilterGroup(filters);
    }
}
