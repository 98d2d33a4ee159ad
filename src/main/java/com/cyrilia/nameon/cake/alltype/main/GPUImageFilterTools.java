/*
 * Maps a 0 to 100 percentage onto a filter setting; only Gaussian blur filters respond, and any
 * other filter is left unchanged.
 */
package com.cyrilia.nameon.cake.alltype.main;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

/** Helpers for GPUImage filters. */
public class GPUImageFilterTools {

    /** Sets a filter's strength from a percentage, 0 to 100. */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            // Dividing by 100f keeps the fraction: 50 gives 0.5, where integer division would give
            // 0.
            if (filter instanceof GPUImageGaussianBlurFilter) {
                // The blur size runs from 0 (none) to 1 (the strongest).
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(percentage / 100f);
            }
        }
    }
}
