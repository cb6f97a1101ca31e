/*
 * Marks a GPU as low performance when its lowercased, hyphen-free renderer string contains any of
 * six listed model substrings. Null always returns false.
 */
package app.editor.util;

import com.velsavex.corephoto.log.L;

public class GpuUtils {

    public static boolean isLowPerformance2(String renderer) {
        L.d("GpuUtils", "isLowPerformance():" + renderer);
        if (renderer != null) {
            // Stripping hyphens lets a renderer name written with a hyphen between family and
            // model number still match.
            renderer = renderer.toLowerCase().replace("-", "");
            if (renderer.contains("mali55") || renderer.contains("mali200") || renderer.contains("mali300") ||
                    renderer.contains("mali400") || renderer.contains("adreno306")
                    || renderer.contains("adreno405")) {
                return true;
            }
        }
        return false;
    }

}
