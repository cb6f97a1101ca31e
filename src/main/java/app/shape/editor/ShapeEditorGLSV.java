/*
 * Renders the shape editor on an offscreen-buffer GL view from one image overlay and a blurred
 * copy of the same image, composited by a ShapeBlendFilter that mixes the image with a pattern
 * mask. The background choice sets the blend filter's color mode: 0 or 0.1 for a pattern texture,
 * 0.5 for blur, 1 for a solid color. drawEffects draws the blur overlay only in mode 0.5.
 * setOperation sorts operations into base, pattern and overlay slots and pushes them to the blend
 * filter on the GL thread through queueEvent, between listener.onReset and onClear. setUris must
 * run first, since it creates the two overlays that the effect and URI methods use.
 */
package app.shape.editor;

import android.content.Context;
import android.media.effect.Effect;
import android.net.Uri;
import android.opengl.GLES20;

import app.gl.base.Listener;
import app.gl.effect.layer.OverlayLayout;
import app.gl.op.Texture;
import app.gl.render.FboGlView;
import app.gl.touch.TouchInput;
import app.shape.editor.gl.ShapeBlendFilter;
import app.shape.editor.gl.ShapeImageFilter;
import app.shape.editor.gl.SplitBlurFilter;
import app.shape.editor.operation.PatternOperation;
import com.velsavex.corephoto.log.L;
import effects.filter.EffectControl;
import texture.blur.BlurState;
import texture.file.FileTexture;

/**
 * GL view of the shape editor
 */
public class ShapeEditorGLSV extends FboGlView {

    /**
     * There is one slot per operation kind. setOperation fills the slot matching the first
     * texture's type and passes all three, including any still null, to glOverlay.setFilters, so
     * choosing a new pattern keeps the current base and overlay.
     */
    private Texture patternOperation;
    private Texture overlayOperation;
    /**
     * Blurred copy of the image, created in setUris and drawn by drawEffects only while the blend
     * filter is in blur mode 0.5.
     */
    private SplitBlurFilter blurFilter;
    private Texture baseOperation;
    /**
     * Image overlay created in setUris; the effect methods do nothing while it is null.
     */
    private ShapeImageFilter shapeImage;

    public ShapeEditorGLSV(Context context, Listener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
        // splitV 0.8 is the default weight sent to the blend shader each frame, where the pattern
        // code mixes 0.8 of the pattern with 0.2 of the image. overlayMode 7 becomes the texture
        // unit on which drawEffects has textureId bound.
        splitV = 0.8f;
        overlayMode = 7;
    }

    @Override
    public void applyEffect(final Effect effect) {
        if (shapeImage != null) {
            // Queued to the GL thread. An exception is printed and swallowed, so a failed effect
            // requests no frame.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        shapeImage.applyEffect3(effect);
                        requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void cancelEffect2() {
        if (shapeImage != null) {
            shapeImage.cancelEffect();
            requestRender();
        }
    }

    @Override
    public void finishEffect() {
        if (shapeImage != null) {
            shapeImage.commitEffect();
            requestRender();
        }
    }

    @Override
    protected OverlayLayout findTarget(OverlayLayout selectedOverlay, TouchInput.TouchPoint pt) {
        if (selectedOverlay == null) {
            // Fall back to the first overlay
            return overlays.get(0);
        }
        return selectedOverlay;
    }

    @Override
    public void updateEffect(Effect effect) {
        // Unlike applyEffect, this applies and commits at once on the calling thread and requests
        // no redraw.
        if (shapeImage != null) {
            shapeImage.applyEffect3(effect);
            shapeImage.commitEffect();
        }
    }

    /**
     * Set the pattern background
     *
     * @param texture    background operation, or null to use blur or a solid color
     * @param colorValue color of the solid color, or -1 for blur
     */
    @Override
    public void setBackground(final Texture texture, final int colorValue) {
        if (texture != null) {
            // A texture selects a pattern background. A FileTexture uses mode 0, which tiles the
            // pattern four times per axis through fract(coord*4); any other texture uses mode 0.1,
            // which stretches it once over the view.
            listener.onReset();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    setOperation(texture);
                    float value=0.1f;
                    if(texture instanceof FileTexture){
                        value=0;
                    }
                    ((ShapeBlendFilter)glOverlay).setColorMode(value);
                    requestRender();
                    listener.onClear();
                }
            });
        } else {
            // blur filter
            if (colorValue == -1) {
                ((ShapeBlendFilter) glOverlay).setColorMode(0.5f);
            } else {
                // solid filter
                ((ShapeBlendFilter) glOverlay).setPatternColor(colorValue);
                ((ShapeBlendFilter) glOverlay).setColorMode(1f);
            }
            // Unlike the texture branch, this path changes filter state directly on the calling
            // thread.
            requestRender();
        }
    }

    @Override
    public void setOverlayUri(Uri overlayUri) {
        // Both overlays take the new URI and are flagged as not loaded, so shapeImage and
        // blurFilter must already exist from setUris.
        shapeImage.setImageUri(overlayUri);
        shapeImage.setLoaded(false);
        blurFilter.setImageUri(overlayUri);
        blurFilter.setLoaded(false);
    }

    @Override
    protected void updateOverlaySizes(boolean glChanged) {
        super.updateOverlaySizes(glChanged);
        // The blend filter is sized to the whole surface after the base class has sized the
        // overlays.
        glOverlay.resize((int) surfaceWidth, (int) surfaceHeight);
    }

    /**
     * Only draw the base overlay
     */
    @Override
    public void drawLayers() {
        // Index 0 is the image overlay added by setUris. The blur overlay at index 1 is drawn from
        // drawEffects instead, and only in blur mode.
        OverlayLayout overlayLayout = overlays.get(0);
        overlayLayout.draw();
    }

    @Override
    protected void drawEffects() {
        GLES20.glClearColor(1, 1, 1, 1);
        // The blur is drawn before the blend pass, so fragments the shader discards leave it
        // visible.
        if(((ShapeBlendFilter)glOverlay).getColorMode()==0.5){
            blurFilter.draw();
        }
        ((ShapeBlendFilter) glOverlay).setTextureId(textureId);
        ((ShapeBlendFilter) glOverlay).setTextureUnit(overlayMode);
        ((ShapeBlendFilter) glOverlay).setSplitValue(splitV);
        glOverlay.draw();
    }

    @Override
    public void onMySurfaceCreated() {
        // Built for pattern texture unit 1 with colorMode 0.5, so the editor opens in blur mode.
        // Its program is rebuilt before the base class's surface setup runs.
        glOverlay = new ShapeBlendFilter("", 1);
        glOverlay.rebuildProgram();
        super.onMySurfaceCreated();
    }

    /**
     * Change the blur split value
     *
     * @param value blur split value
     */
    public void setBlurSplitV(final float value) {
        // splitV is always stored, but the blurred texture is rebuilt only in blur mode. The same
        // value sets the blur, so 0.8 gives a radius of 40 in SplitBlurFilter. The rebuild is
        // queued because it deletes and uploads GL textures.
        splitV = value;
        if(((ShapeBlendFilter)glOverlay).getColorMode()==0.5){
            listener.onReset();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    blurFilter.setBlurAmount(value);
                    requestRender();
                    listener.onClear();
                }
            });
        }
    }

    /**
     * Update selected filter
     */
    @Override
    public void setOperation(Texture... textures) {
        L.d("ShapeGLSV", " setOperation: ");

        // Only textures[0] is inspected, and a type that matches no slot leaves every slot
        // unchanged. A null array still resends the current slots.
        if (textures != null) {
            if (textures[0] instanceof FileTexture
                    || textures[0] instanceof BlurState) {
                baseOperation = textures[0];
            } else if (textures[0] instanceof PatternOperation) {
                patternOperation = textures[0];
            } else if (textures[0] instanceof EffectControl) {
                overlayOperation = textures[0];
            }
        }
        listener.onReset();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Before the surface exists glOverlay is null, and the update is skipped.
                if (glOverlay != null) {
                    glOverlay.setFilters(baseOperation, patternOperation, overlayOperation);
                    requestRender();
                    listener.onClear();
                }
            }
        });
    }

    @Override
    public void setUris(Uri... uris) {
        logBuilder.append(" ShapeEditorGLSV.addOverlays()");
        if (uris == null) {
            return;
        }

        // Only the first non-null URI is used. Its image overlay is added before its blur overlay,
        // the order drawLayers and findTarget rely on when they take index 0.
        for (Uri uri : uris) {
            if (uri == null) {
                continue;
            }
            shapeImage = new ShapeImageFilter(uri, 0);
            shapeImage.toggleHorizontalFlip();
            overlays.add(shapeImage);
            blurFilter = new SplitBlurFilter(uri);
            overlays.add(blurFilter);
            break;
        }
    }

}
