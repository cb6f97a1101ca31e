/*
 * Static helpers for the android.hardware.Camera API: open a camera without throwing, pick the
 * supported size nearest a target, and release a camera.
 */
package app.editor.util;

import android.hardware.Camera;
import android.hardware.Camera.Size;

import com.velsavex.corephoto.log.L;

import java.util.List;

public class CameraUtils {

    public static Camera open(int type) {
        Camera camera = null;
        try {
            // If opening fails, the exception is printed and null is returned.
            camera = Camera.open(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return camera;
    }

    public static Size findClosestSize(List<Size> sizes, int w, int h) {
        int d = Integer.MAX_VALUE;
        int n = 0;
        int i = 0;
        for (Size size : sizes) {
            int nw = size.width;
            int nh = size.height;
            // Squared distance, so no square root is needed. For a 1280x720 target, 1920x1080
            // scores 539200 and 1280x960 scores 57600, so 1280x960 wins. Because the test is
            // strict, the first of any tied sizes is kept. An empty list makes get(0) throw.
            int d2 = (w - nw) * (w - nw) + (h - nh) * (h - nh);
            if (d2 < d) {
                n = i;
                d = d2;
            }

            i++;
        }

        return sizes.get(n);
    }

    public static void release(Camera camera) {
        L.d("CameraUtils", "releaseCamera Start.");

        try {
            if (camera != null) {
                // The preview is stopped before release. Any exception is printed, not rethrown.
                camera.stopPreview();
                camera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.d("CameraUtils", "releaseCamera End.");
    }

}
