/*
 * Collage photo cell overlay. load reads the photo at the requested size into textureIds[0],
 * generates an empty second texture into textureIds[1], and saves a 50dp square thumbnail that
 * feeds a BlurTextureOp for the blurred background. The fragment shader flips and rotates the
 * texture coordinates before sampling. toggleScale and scalePhoto animate scaleX, scaleY, centerX
 * and centerY between a 1.5x zoom and the resting values held in oScale, oCenterX and oCenterY.
 * effectOpList and orgImagePath are kept for other code to read and update.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.TypedValue;

import app.error.CrashUtil;
import com.velsavex.corephoto.helper.part.PartEditorHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.surface.operation.bg.texture.BlurTextureOp;
import com.velsavex.corephoto.surface.overlay.base.EditorOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseCollageOverlay extends EditorOverlay {

    /**
     * Static, so thumbnails from every instance in the process get distinct file names 0.jpg,
     * 1.jpg, and so on.
     */
    private static int thumbIndex = 0;

    /**
     * Setting flipH or flipV to 1 mirrors that axis through mix, and 0 leaves it unchanged. The
     * coordinates are then rotated by angle about the centre (0.5, 0.5). For example, with angle =
     * pi/2, coordX = yy and coordY = 1 - xx.
     */
    private static String SHADER_EDITOR_FRAG_TEMPLATE = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float angle;\n" +
            OpenGLESConstants.HEADERS +
            OpenGLESConstants.SHADER_HEAD_PLACER +
            OpenGLESConstants.SHADER_PART_FOR_EDITOR +
            "void main() { \n" +
            " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
            " float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            OpenGLESConstants.SHADER_BODY_PLACER +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";
    /**
     * toggleScale zooms from, and returns to, these resting scale and centre values.
     */
    float oCenterX, oCenterY, oScale;
    /**
     * Zoom state: 0 is at rest and 1 is zoomed to 1.5x.
     */
    int scaleLevel;
    private ValueAnimator flashAnim;
    private Context context;
    private String orgImagePath;
    private BlurTextureOp blurPhotoBg;

    private List<PartEditorHelper.EffectOp> effectOpList;

    /**
     * drawMode is passed straight to EditorOverlay. orgImagePath starts equal to imagePath.
     */
    public BaseCollageOverlay(final Context context, String imagePath, int textureUnitId, int drawMode) {
        super(imagePath, 0, textureUnitId, drawMode);
        this.context = context;
        scaleLevel = 0;
        orgImagePath = imagePath;
        effectOpList = new ArrayList<>();
    }

    @Override
    public void load(int requiredWidth, int requiredHeight) {
        int[] texture = new int[1];

        //load image from file
        String imagePath = getImagePath();
        Bitmap bitmap = AppUtils.readFileBitmap(imagePath, requiredWidth, requiredHeight);
        if (bitmap != null) {
            setImageWidth(bitmap.getWidth());
            setImageHeight(bitmap.getHeight());
            // The original size is recorded alongside the current size, both taken from the
            // decoded bitmap.
            setImageOrgWidth(bitmap.getWidth());
            setImageOrgHeight(bitmap.getHeight());
            //load bitmap to texture
            textureId = OpenGLUtils.loadTexture(bitmap);
            if (context != null) {
                try {
                    // 50dp in pixels. At a density of 3.0 that is 150px, the side of the square
                    // thumbnail.
                    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
                    Bitmap squareThumb = ImageUtils.createSquareThumb(bitmap, (int) px);
                    if (squareThumb != null) {
                        File file1 = FileUtils.createCacheFolder(context, "/thumb/");

                        File file = new File(file1, (thumbIndex++) + ".jpg");
                        AppUtils.getInstance().copyImageToFile(squareThumb, file.getAbsolutePath(), false);

                        blurPhotoBg = new BlurTextureOp(file.getAbsolutePath(), imagePath);

                        squareThumb.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashUtil.report(e);
                }
            }

            //dispose the bitmap
            bitmap.recycle();
        }

        //set textureIds
        textureIds[0] = textureId;
        // Reserves a second texture name in textureIds[1] with no image attached.
        GLES20.glGenTextures(1, texture, 0);
        textureIds[1] = texture[0];
        renderEffect = false;
    }

    /**
     * For generation-A surfaces, which set the display size first and then call load(): the photo
     * is read at that size and laid out on it again.
     */
    @Override
    public void load() {
        load((int) getDisplayWidth(), (int) getDisplayHeight());
        updateWH(getDisplayWidth(), getDisplayHeight());
    }

    /**
     * Returns null when no thumbnail has been built yet.
     */
    public BlurTextureOp getBlurTextureOp() {
        return blurPhotoBg;
    }

    /**
     * Each call flips between the two zoom levels. Zooming in keeps the current centre. Zooming
     * out also moves the centre back to (oCenterX, oCenterY).
     */
    public void toggleScale(final GLSurfaceView glSurfaceView) {
        switch (scaleLevel) {
            case 0:
                scalePhoto(glSurfaceView, scaleX, oScale * 1.5f, centerX, centerY, centerX, centerY);
                scaleLevel = 1;
                break;
            case 1:
                scalePhoto(glSurfaceView, scaleX, oScale, centerX, centerY, oCenterX, oCenterY);
                scaleLevel = 0;
            default:
                break;
        }
    }

    private void scalePhoto(final GLSurfaceView glSurfaceView, final float fScale, final float tScale, final float fx, final float fy, final float tx, final float ty) {

        // A running animation is cancelled first, so a new toggle starts from the values the old
        // one left.
        if (flashAnim != null && flashAnim.isRunning()) {
            flashAnim.cancel();
            flashAnim = null;
        }
        flashAnim = ValueAnimator.ofFloat(0.f, 1.f);
        flashAnim.setDuration(300);
        flashAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float val = (Float) animation.getAnimatedValue();
                // Linear interpolation over 300 ms. For example, going from scale 1.0 to 1.5 gives
                // 1.25 at val = 0.5. The centre moves the same way.
                float s = fScale + ((tScale - fScale) * val);
                float newX = fx + ((tx - fx) * val);
                float newY = fy + ((ty - fy) * val);
                scaleX = scaleY = s;
                centerX = newX;
                centerY = newY;

                glSurfaceView.requestRender();
            }
        });
        flashAnim.start();
    }

    public String getOrgImagePath() {
        return orgImagePath;
    }

    public void setOrgImagePath(String orgImagePath) {
        this.orgImagePath = orgImagePath;
    }

    /**
     * Returns the live list, so callers' additions and removals change this overlay's state.
     */
    public List<PartEditorHelper.EffectOp> getEffectOpList() {
        return effectOpList;
    }

    public boolean imageAttached() {
        return getImagePath() != null;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDITOR_FRAG_TEMPLATE;
    }
}
