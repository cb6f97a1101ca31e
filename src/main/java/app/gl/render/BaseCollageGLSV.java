/*
 * Extends the editor surface for collages, where several image overlays share one surface and the
 * effect calls act on the selected overlay rather than on the single image overlay. Border radius
 * and width are kept as plain ratios for callers to read. A LoadedOverlayFilter serves as the
 * background renderer and is resized whenever the surface changes.
 */
package app.gl.render;

import android.content.Context;
import android.graphics.RectF;
import android.media.effect.Effect;
import android.net.Uri;

import com.velsavex.corephoto.log.L;
import app.gl.effect.LoadedOverlayFilter;
import app.gl.effect.layer.EffectOverlay;
import app.gl.effect.layer.OverlayLayout;
import app.gl.overlay.GlImageLayer;
import app.gl.base.Listener;
import app.gl.op.Texture;
import texture.blur.BlurTexture;

import java.util.ArrayList;
import java.util.List;

public class BaseCollageGLSV extends BaseEditorGLSV {
    protected float borderRadius;
    protected float borderWidth = 0.01f;

    public BaseCollageGLSV(Context c, Listener l, StringBuilder log) {
        super(c, l, log);
    }

    @Override
    // Single overlay version
    public void applyEffect(final Effect effect) {
        L.d(TAG, "applyEffect() selectedOverlay:" + selectedOverlay);
        if (selectedOverlay != null) {
            // Queued onto the GL thread because applying an effect touches the overlay's GL state;
            // exceptions are printed so a failing effect does not stop the render thread.
            queueEvent(() -> {
                try {
                    ((EffectOverlay) selectedOverlay).applyEffect(effect);
                    requestRender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    // Single overlay version
    public void cancelEffect() {
        // Only acts when the selection is a GlImageLayer; a null selection fails the instanceof
        // test, so nothing happens without a selection.
        if (selectedOverlay instanceof GlImageLayer) {
            ((EffectOverlay) selectedOverlay).cancelEffect();
            requestRender();
        }
    }

    @Override
    // Single overlay version
    public void finishEffect() {
        if (selectedOverlay != null) {
            ((EffectOverlay) selectedOverlay).commitEffect();
            requestRender();
        }
    }

    @Override
    // Single overlay version
    public void updateEffect(Effect effect) {
        // Applies and commits on the caller's thread without requesting a render, unlike
        // applyEffect, which queues its work onto the GL thread.
        if (selectedOverlay != null) {
            ((EffectOverlay) selectedOverlay).applyEffect(effect);
            ((EffectOverlay) selectedOverlay).commitEffect();
        }
    }

    public List<Texture> getBlurBgOps() {
        List<Texture> layers = new ArrayList<Texture>();
        for (OverlayLayout layout : overlays) {
            // Each overlay must be a GlImageLayer or the cast throws; overlays without a thumbnail
            // are skipped, so the result can be shorter than overlays.
            BlurTexture texture = ((GlImageLayer) layout).getThumbnail();
            if (null != texture) {
                layers.add(texture);
            }
        }
        return layers;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public List<OverlayLayout> getOverlays() {
        return overlays;
    }

    @Override
    public OverlayLayout getSelectedOverlay() { return selectedOverlay;}

    public boolean hasOnlyEmptyOverlays() {
        // With getNumOfEmptyOverlays returning 0 here, this is true only when overlays is empty.
        return (getNumOfEmptyOverlays() == overlays.size()) ? true : false;
    }

    @Override
    public void onMySurfaceChanged(boolean changed) {
        super.onMySurfaceChanged(changed);
        logBuilder.append(" BaseCollageGLSV.onMySurfaceChanged()");
        // Runs after super so the background is sized to the surface dimensions just stored.
        bgRenderer.resize((int) surfaceWidth, (int) surfaceHeight);
    }

    @Override
    protected void onMySurfaceCreated() {
        logBuilder.append(" BaseCollageGLSV.onMySurfaceCreated()");
        // Assigned before calling super so superclass code that creates bgRenderer only when it is
        // null keeps this LoadedOverlayFilter.
        bgRenderer = new LoadedOverlayFilter();
        bgRenderer.initGl();
        super.onMySurfaceCreated();
    }

    public void setBorderRadius(float ratio) {
        borderRadius = ratio;
    }

    public void setBorderWidth(float ratio) {
        borderWidth = ratio;
    }

    public void setSelectedOverlay(OverlayLayout selectedOverlay) {
        this.selectedOverlay = selectedOverlay;
    }

    public int getNumOfEmptyOverlays() {
        return 0;
    }

    public void setOverlayUris(Uri[] uris) { }

    public RectF getViewPort() { return null; }
}
