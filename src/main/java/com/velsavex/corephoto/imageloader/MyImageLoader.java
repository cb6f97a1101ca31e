/*
 * Produces thumbnails for a loader. processBitmap unpacks an Object[] request and uses its type
 * code to pick one of three sources. Those are a MediaStore image thumbnail rotated to the given
 * orientation, a MediaStore video thumbnail, or the thumbnail an IOperation supplies. Both
 * MediaStore paths decode with the single Options object handed to the constructor, and any
 * exception there yields null.
 */
package com.velsavex.corephoto.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

import com.velsavex.corephoto.surface.operation.IOperation;

public class MyImageLoader extends ImageResizer {
    /**
     * Type codes placed in element 0 of the request array.
     */
    public static final int TYPE_IMAGE_ID = 0;
    public static final int TYPE_VIDEO_ID = 1;
    public static final int TYPE_OP_THUMB_ID = 2;
    private BitmapFactory.Options options;
    private Context context;

    public MyImageLoader(Context context, int imageSize, BitmapFactory.Options options) {
        super(context, imageSize);
        this.options = options;
        this.context = context;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // Expected layouts: image {TYPE_IMAGE_ID, Long id, Integer orientation}, video
        // {TYPE_VIDEO_ID, Long id}, op {TYPE_OP_THUMB_ID, IOperation}; an unknown type returns
        // null.
        Object[] params = (Object[]) data;
        Bitmap bitmap = null;
        int type = (int) params[0];
        switch (type) {
            case TYPE_IMAGE_ID:
                bitmap = getThumbnailBitmap(context, (long) params[1], (int) params[2]);
                break;
            case TYPE_VIDEO_ID:
                bitmap = getThumbnailVideo(context, (long) params[1]);
                break;
            case TYPE_OP_THUMB_ID:
                bitmap = ((IOperation) params[1]).getThumb();
                break;
        }
        return bitmap;
    }

    private Bitmap getThumbnailVideo(Context context, long id) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap getThumbnailBitmap(Context context, long id, int orientation) {
        Bitmap rotatedBitmap = null;
        try {
            // Sets the shared options object, so every later decode through it, video thumbnails
            // included, also uses a sample size of 2 (half width and height).
            options.inSampleSize = 2;
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, options);
            rotatedBitmap = bitmap;
            if (bitmap != null) {
                rotatedBitmap = rotateImage(bitmap, orientation);
                // The unrotated source is recycled only when rotation produced a new bitmap; for
                // orientation 0 the same object is returned and must stay alive.
                if (rotatedBitmap != bitmap) {
                    bitmap.recycle();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotatedBitmap;
    }


    private Bitmap rotateImage(Bitmap bitmap, int rotate) {
        Bitmap rResult = bitmap;
        // Only 90, 180 and 270 add a rotation; any other non-zero value still goes through
        // createBitmap with an untransformed matrix.
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            if (rotate == 90) {
                matrix.postRotate(90);
            } else if (rotate == 180) {
                matrix.postRotate(180);
            } else if (rotate == 270) {
                matrix.postRotate(270);
            }
            rResult = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return rResult;
    }
}
