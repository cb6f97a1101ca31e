package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.crop.widget.CropOptions.CropMode;
import app.crop.widget.CropOptions.RotateDegrees;

/**
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview, which no registry
 * this build reaches serves), with only the members the program calls. It shows the bitmap
 * fitted in the view under a crop frame of the chosen mode (free, or a fixed width:height ratio),
 * largest and centred at first; a finger drags the frame inside it or resizes it by a corner
 * (keeping the ratio). rotateImage turns the bitmap, getCroppedBitmap cuts the frame out of it.
 */
public class CropImageView extends ImageView {

    private static final float HANDLE_DP = 24;

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    /** The frame, in pixels of the bitmap. */
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** While a corner is dragged: the opposite corner, which stays, in bitmap pixels. */
    private boolean resizing;
    private float anchorX, anchorY;
    private boolean moving;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees.degrees);
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    /**
     * A new bitmap of the pixels inside the frame, or null when no bitmap is shown.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        Rect src = new Rect();
        frame.round(src);
        src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(Math.max(1, src.width()), Math.max(1, src.height()), Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, src, new Rect(0, 0, cropped.getWidth(), cropped.getHeight()), null);
        return cropped;
    }

    /** Width divided by height of the mode's frame; 0 for a free frame. */
    private float ratio() {
        switch (cropMode) {
            case SQUARE:
                return 1f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_16_9:
                return 16f / 9f;
            case RATIO_9_16:
                return 9f / 16f;
            default:
                return 0f;
        }
    }

    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float ratio = ratio();
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (bitmap.getWidth() - w) / 2;
        float top = (bitmap.getHeight() - h) / 2;
        frame.set(left, top, left + w, top + h);
        invalidate();
    }

    /** The frame in view coordinates. */
    private RectF viewFrame() {
        RectF r = new RectF();
        getImageMatrix().mapRect(r, frame);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF r = viewFrame();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), r.top, paint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, paint);
        paint.setColor(Color.WHITE);
        float handle = HANDLE_DP * getResources().getDisplayMetrics().density / 3;
        canvas.drawCircle(r.left, r.top, handle, paint);
        canvas.drawCircle(r.right, r.top, handle, paint);
        canvas.drawCircle(r.left, r.bottom, handle, paint);
        canvas.drawCircle(r.right, r.bottom, handle, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The finger in bitmap pixels.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] pt = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(pt);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF r = viewFrame();
                float[] xs = {r.left, r.right, r.left, r.right};
                float[] ys = {r.top, r.top, r.bottom, r.bottom};
                float handle = HANDLE_DP * getResources().getDisplayMetrics().density;
                resizing = false;
                for (int i = 0; i < 4 && !resizing; i++) {
                    if (Math.hypot(event.getX() - xs[i], event.getY() - ys[i]) < handle) {
                        resizing = true;
                        anchorX = (i & 1) == 0 ? frame.right : frame.left;
                        anchorY = i < 2 ? frame.bottom : frame.top;
                    }
                }
                moving = !resizing && frame.contains(pt[0], pt[1]);
                lastX = pt[0];
                lastY = pt[1];
                return resizing || moving;
            }
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    resizeTo(pt[0], pt[1]);
                } else if (moving) {
                    float dx = Math.max(-frame.left, Math.min(pt[0] - lastX, bitmap.getWidth() - frame.right));
                    float dy = Math.max(-frame.top, Math.min(pt[1] - lastY, bitmap.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                }
                lastX = pt[0];
                lastY = pt[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resizing = false;
                moving = false;
                return true;
        }
        return true;
    }

    /** Moves the dragged corner to the finger (kept on the bitmap); the opposite corner stays. */
    private void resizeTo(float x, float y) {
        float fixedX = anchorX;
        float fixedY = anchorY;
        x = Math.max(0, Math.min(x, bitmap.getWidth()));
        y = Math.max(0, Math.min(y, bitmap.getHeight()));
        // Here the frame can shrink to one bitmap pixel, while SimpleCropView keeps the frame
        // above a minimum size.
        float w = Math.max(1, Math.abs(x - fixedX));
        float h = Math.max(1, Math.abs(y - fixedY));
        float ratio = ratio();
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = x < fixedX ? fixedX - w : fixedX;
        float top = y < fixedY ? fixedY - h : fixedY;
        frame.set(left, top, left + w, top + h);
    }
}
