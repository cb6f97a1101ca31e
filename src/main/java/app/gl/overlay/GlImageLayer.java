/*
 * Loads an image from a URI into a GL texture once the layer is given a size, saves a thumbnail of
 * it to a cache JPEG, and lets the user pan and zoom it. Position and scale live in fields shared
 * by gestures and animations; centerX, centerY and overflowX, overflowY bound the allowed position
 * on each axis. A single animator field is reused, so each new snap or zoom cancels the running
 * one, and applyGesture also cancels it when called on the main thread. Redraws go through an
 * optional RenderListener, and the surface's requestRender is the fallback. The fragment shader
 * mirrors the texture coordinates and then rotates them about the texture centre.
 */
package app.gl.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.animation.DecelerateInterpolator;

import app.editor.menu.EffectPartHelper;
import app.error.CrashUtil;
import app.gl.effect.layer.EffectOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import app.gl.op.Texture;
import app.gl.render.BaseGLSV;
import com.velsavex.corephoto.log.L;
import app.util.BitmapBlurrer;
import app.util.BitmapIO;
import app.util.FileUtils;
import texture.blur.BlurTexture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GlImageLayer extends EffectOverlay {
    /**
     * Static and incremented for every thumbnail, so each thumbnail file gets a different name in
     * the cache.
     */
    private static int thumbnailCounter;
    private Texture overlayListener;
    private ValueAnimator animator;
    private List<EffectPartHelper.EffectCommand> effects;
    private Context context;
    private BlurTexture thumbnail;

    /**
     * Checked by dispatchRender; when set, it takes over redraw requests from the surface view.
     */
    private volatile RenderListener renderListener;

    /**
     * Half-width of the pan range on each axis; stays 0 in this class because updateOverflow is
     * empty here.
     */
    protected float overflowX;
    protected float overflowY;
    /**
     * The point that snapToBounds keeps the position near and that toggleZoom recentres to on
     * zoom-out.
     */
    protected float centerX;
    protected float centerY;

    /**
     * saveThumbnail does nothing while this is false; the constructor turns it on.
     */
    protected boolean thumbnailEnabled;
    /**
     * Lower scale bound that settleToBounds animates back to, and the base that toggleZoom
     * multiplies.
     */
    float minScale;
    /**
     * 0 means not zoomed and 1 means zoomed to 1.5 times minScale; toggleZoom switches between
     * them.
     */
    int zoomState;

    /**
     * flipH and flipV act as 0 or 1 weights in mix to mirror each axis; the two coord lines then
     * rotate about (0.5, 0.5), and angle 0 leaves the coordinates unchanged.
     */
    private static String overlayShader = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float angle;\n"+
           OpenGLESConstants.HEADERS+
            OpenGLESConstants.SHADER_HEAD_PLACER+
            OpenGLESConstants.SHADER_PART_FOR_EDITOR+
            "void main() { \n"+
            " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n"+
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n"+
            " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
            " float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            OpenGLESConstants.SHADER_BODY_PLACER+
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    GlImageLayer(Context context, int renderMode, Uri uri, int bitmapCount, int loadMode) {
        super(uri, renderMode, bitmapCount, loadMode);
        this.context = context;
        this.thumbnailEnabled = true;
        this.zoomState = 0;
        effects = new ArrayList<>();
    }

    /**
     * With a null URI nothing is loaded or created.
     */
    @Override
    public void onSizeChanged(int requiredWidth, int requiredHeight) {
        Uri uri = getImageUri();
        int loadMode = getLoadMode();
        L.d("OpenGLOverlay","load() requiredWidth:"+requiredWidth+" requiredHeight:"+requiredHeight);
        L.d("OpenGLOverlay","load() imageUri:"+uri);
        if(uri != null) {
            if (loadMode == 0) {
                // Both bounds are the larger requested side, capped at the GL maximum texture
                // size; e.g. 1080x1920 with a 4096 limit asks for 1920 by 1920.
                int size =  Math.min(Math.max(requiredHeight, requiredWidth), BaseGLSV.maxTextureSize);
                Bitmap bitmap = BitmapIO.readBitmap2(uri, size, size);
                applyBitmap(bitmap);
                saveThumbnail(bitmap, uri);
            } else if (loadMode == 3) {
                // Load mode 3 marks the layer loaded without decoding a bitmap.
                loaded = true;
            }
            // Recording the first texture in previousTextureId lets setBitmap later avoid deleting
            // it.
            previousTextureId = textureIds[0] = inputTextureId;
            super.createOutputTexture();
        }
    }

    public boolean hasImage() {
        return getImageUri() != null;
    }

    /**
     * Display and source sizes both start at the bitmap's pixel size; a null bitmap leaves the
     * layer unloaded.
     */
    protected void applyBitmap(Bitmap bitmap){
        if(bitmap != null) {
            setDisplayWidth(bitmap.getWidth());
            setDisplayHeight(bitmap.getHeight());
            setSourceWidth(bitmap.getWidth());
            setSourceHeight(bitmap.getHeight());
            inputTextureId = OpenGLUtils.loadTexture(bitmap);
            loaded = true;
        }
    }

    private BlurTexture peekThumbnail(){
        return this.thumbnail;
    }

    /**
     * Failures are reported and swallowed, so image loading carries on without a thumbnail; only
     * the small thumbnail bitmap is recycled, not the source bitmap.
     */
    private void saveThumbnail(Bitmap bitmap, Uri imageUri){
        if(context != null && thumbnailEnabled){
            try {
                Bitmap thumb = BitmapBlurrer.createThumbnail(bitmap, 200);
                if(thumb != null) {
                    L.d("OpenGLOverlay", "thumbW:" + thumb.getWidth() + " thumbH:" + thumb.getHeight());
                    File thumbFile = FileUtils.getCacheFile("collage_thumb" + (thumbnailCounter++) + ".jpg");
                    BitmapIO.writeBitmap2(thumb, thumbFile.getAbsolutePath());
                    setThumbnail(new BlurTexture(thumbFile.getAbsolutePath(), imageUri));
                    thumb.recycle();
                }
            }catch (Exception e){
                e.printStackTrace();
                CrashUtil.report(e);
            }
        }
    }

    /**
     * Empty here, so the overflow stays 0 and snapToBounds pulls the position back exactly onto
     * the centre; subclasses compute the real range.
     */
    protected void updateOverflow(){

    }

    /**
     * Returns true only when a listener handled the redraw, so callers request a surface render
     * only on false.
     */
    private synchronized boolean dispatchRender(){
        if(this.renderListener != null){
            this.renderListener.onRender();
            return true;
        }
        return false;
    }

    // Animates the position back into the allowed pan range around the center.
    private void snapToBounds(final GLSurfaceView surfaceView) {
        // The start values are captured once, and each frame sets the position as start plus a
        // fraction of the offset.
        float startX = posX;
        float startY = posY;
        float xDiff, yDiff;
        boolean moveX;
        boolean moveY = false;
        // Below the lower bound, move up to it; above the upper bound, move down to it; inside,
        // stay put. E.g. centre 0, overflow 100, posX -300 gives xDiff 200.
        if (startX < centerX -overflowX) {
            xDiff = (centerX -overflowX) - startX;
            moveX = true;
        } else if (!(startX > centerX +overflowX)) {
            moveX = false;
            xDiff = 0f;
        } else {
            xDiff = (centerX +overflowX) - startX;
            moveX = true;
        }
        if (startY < centerY -overflowY) {
            yDiff = (centerY -overflowY) - startY;
            moveY = true;
        } else if (!(startY > centerY +overflowY)) {
            yDiff = 0f;
        } else {
            yDiff = (centerY +overflowY) - startY;
            moveY = true;
        }
        if(moveX || moveY) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            // Duration is 200 ms plus the larger offset as a share of the larger view side times
            // 1000, capped at 1000 ms; e.g. offset 300 in a 1080x1920 view gives 156 + 200 = 356
            // ms.
            int distCh = Math.min(1000, (int) (Math.max(Math.abs(xDiff), Math.abs(yDiff)) / Math.max(getViewHeight(), getViewWidth()) * 1000)+200);
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(distCh);
            animator.setInterpolator(new DecelerateInterpolator(2.5f));
            final boolean finalMoveX = moveX;
            final float offsetX = xDiff;
            final boolean finalMoveY = moveY;
            final float offsetY = yDiff;
            animator.addUpdateListener(animation -> {
                float x = (Float) animator.getAnimatedValue();
                if (finalMoveX) {
                    posX = startX + offsetX * x;
                }
                if (finalMoveY) {
                    posY = startY + x * offsetY;
                }
                if(!dispatchRender()){
                    surfaceView.requestRender();
                }
            });
            animator.start();
        }
    }

    /**
     * Moves scale and position together over 300 ms; unlike the snap animation it always calls
     * requestRender and does not update the overflow.
     */
    private void animateTo(GLSurfaceView surfaceView, float fromScale, float toScale, float fromX, float fromY, float toX, float toY) {
        if(animator != null && animator.isRunning()){
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0,1);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            Float progress = (Float) animation.getAnimatedValue();
            scale =fromScale + (toScale-fromScale)*progress;
            posX = fromX + (toX -fromX)*progress;
            posY = fromY + (toY -fromY)*progress;
            surfaceView.requestRender();
        });
        animator.start();
    }

    // Grows the scale back to the minimum if needed, then snaps the position into bounds.
    public void settleToBounds(final GLSurfaceView surfaceView) {
        if (scale < minScale) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            // updateOverflow runs on every frame so the pan range grows with the scale, and the
            // snap waits for the end of this animation so it uses the range for the final scale.
            animator = ValueAnimator.ofFloat(scale, minScale);
            animator.addUpdateListener(animation -> {
                scale = (Float) animator.getAnimatedValue();
                updateOverflow();
                if (!dispatchRender()) {
                    surfaceView.requestRender();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    GlImageLayer.this.snapToBounds(surfaceView);
                }
            });
            animator.start();
        } else {
            snapToBounds(surfaceView);
        }
    }

    public void setOverlayListener(Texture textureListener) {
        this.overlayListener = textureListener;
    }

    /**
     * State 0 zooms to 1.5 times minScale in place; state 1 returns to minScale and recentres. Any
     * other state does nothing.
     */
    public void toggleZoom(final GLSurfaceView surfaceView){
        switch (zoomState){
            case 0:
                animateTo(surfaceView, scale, minScale*1.5f, posX, posY, posX, posY);
                zoomState=1;
                break;
            case 1:
                animateTo(surfaceView, scale, minScale, posX, posY, centerX, centerY);
                zoomState=0;
                break;
        }
    }


    /**
     * Deletes the current texture only when it is nonzero and not the one made at load, so the
     * original stays usable; the bitmap is recycled afterwards, so callers must not reuse it.
     */
    public void setBitmap(Bitmap bitmap) {
        if(bitmap != null){
            if(inputTextureId != 0 && inputTextureId != previousTextureId){
                OpenGLUtils.deleteTexture2(inputTextureId);
            }
            inputTextureId =  OpenGLUtils.loadTexture(bitmap);
            textureIds[0] = inputTextureId;
            bitmap.recycle();
        }
    }

    @Override
    protected boolean applyGesture(float dx, float dy, float cx, float cy, int pointerCount) {
        // Only on the main thread does a gesture cancel a running snap or zoom; on other threads
        // that animation keeps running.
        if (animator != null && animator.isRunning() && Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            animator.cancel();
        }
        // The overflow is refreshed and a redraw dispatched before the base class applies the
        // gesture.
        updateOverflow();
        dispatchRender();
        return super.applyGesture(dx, dy, cx, cy, pointerCount);
    }

    @Override
    protected String getFragmentShaderSource() {
        return overlayShader;
    }

    /**
     * Null when thumbnails are disabled, no context was given, or thumbnail creation failed.
     */
    public BlurTexture getThumbnail(){
        return peekThumbnail();
    }

    public void setThumbnail(BlurTexture blurTexture){
        this.thumbnail = blurTexture;
    }


    public Texture getOverlayListener() {
        return overlayListener;
    }
    /**
     * Returns the internal list itself, so changes made by callers affect this layer.
     */
    public List<EffectPartHelper.EffectCommand> getEffects() {
        return effects;
    }

    /**
     * Redraw hook used by the animations in place of the surface view's requestRender.
     */
    public interface RenderListener {
        void onRender();
    }
}
