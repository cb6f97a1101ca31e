package app.crop.widget;

/**
 * Stand-in: the crop frame modes and rotation steps of SimpleCropView, under the package the
 * crop screen names them by (see com.isseiaoki.simplecropview.CropImageView).
 */
public class CropOptions {

    public enum CropMode {
        FREE, SQUARE, RATIO_4_3, RATIO_3_4, RATIO_16_9, RATIO_9_16
    }

    public enum RotateDegrees {
        /**
         * Only the 90-degree step; SimpleCropView's RotateDegrees also has 180 and 270.
         */
        ROTATE_90D(90);

        public final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }
}
