/*
 * Flags GPUs on a fixed list as low performance by matching substrings of a renderer name.
 */
package com.velsavex.corephoto.support;

import com.velsavex.corephoto.log.L;

public class GpuUtils {
    private static final String TAG = "GpuUtils";
    public static boolean isLowPerformance(String renderer) {
        L.d(TAG, "isLowPerformance():" + renderer);
        if(renderer == null) return false;

        // Lowercasing and stripping hyphens turns "Mali-400 MP" into "mali400 mp", which contains
        // "mali400" and so returns true.
        String gpu = renderer.toLowerCase().replace("-", "");
        boolean isLowPerformance =
                gpu.contains("mali55") ||
                        gpu.contains("mali200") ||
                        gpu.contains("mali300") ||
                        gpu.contains("mali400") ||
                        gpu.contains("adreno306") ||
                        gpu.contains("adreno405");

        return isLowPerformance;
    }
}
