package com.velsavex.corephoto.support;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;

import com.velsavex.corephoto.log.L;

import java.util.List;

public class CameraUtils {
    private static final String TAG = "CameraUtils";

    /**
     * Gives back null instead of throwing when Camera.open fails, so callers must check for null.
     */
    public static Camera getCameraInstance(int cameraId) {
        Camera c = null;
        try {
            c = Camera.open(cameraId); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
            e.printStackTrace();
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Accepts null and does nothing in that case; exceptions are printed, not rethrown.
     */
    public static void releaseCamera(Camera mCamera) {
        L.d(TAG, "releaseCamera Start.");
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.release(); // release the camera for other applications
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        L.d(TAG, "releaseCamera End.");
    }

    /**
     * Picks the size nearest the target by squared distance; ties keep the earlier size. For a
     * 1280x720 target, 1280x768 scores 48² = 2304. An empty list makes sizes.get(0) throw.
     */
    public static Camera.Size getPerfectPreviewSize(List<Camera.Size> sizes, int width, int height) {
        int idx = 0, curMin = Integer.MAX_VALUE;
        int i = 0;
        for (Camera.Size size : sizes) {
            int w = size.width;
            int h = size.height;
            int diff = (w - width) * (w - width) + (h - height) * (h - height);
            if(diff < curMin) {
                curMin = diff;
                idx = i;
            }
            i++;
        }

        return sizes.get(idx);
    }

    /**
     * Maps a rectangle in preview-view pixels onto the camera's -1000..1000 focus area space,
     * which follows the sensor's orientation and is mirrored for a front camera. Each side is
     * clamped to that range.
     */
    public static Rect toFocusArea(Rect viewRect, int viewWidth, int viewHeight, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        Matrix matrix = new Matrix();
        matrix.setScale(front ? -1 : 1, 1);
        matrix.postRotate(front ? (360 - info.orientation) % 360 : info.orientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        matrix.invert(matrix);
        RectF area = new RectF(viewRect);
        matrix.mapRect(area);
        return new Rect(Math.max(Math.round(area.left), -1000), Math.max(Math.round(area.top), -1000),
                Math.min(Math.round(area.right), 1000), Math.min(Math.round(area.bottom), 1000));
    }

    /**
     * True on API level 14 and above.
     */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
