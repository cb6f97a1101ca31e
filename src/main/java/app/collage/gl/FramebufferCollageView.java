/*
 * Composites a free-form collage into an offscreen framebuffer twice the surface size, then draws
 * that framebuffer's texture to the screen through outputRenderer. Overlays are PhotoOverlays with
 * ids from a counter and are drawn in list order, so later ones appear on top; hit testing walks
 * from the end and moves the hit overlay to the top. currentOverlayId, set from outside, picks the
 * overlay that setOverlayImage refills; without a match a new overlay is added. onMySurfaceCreated
 * must run before onMySurfaceChanged, which uses outputRenderer.
 */
package app.collage.gl;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import app.gl.base.Listener;
import app.gl.effect.LoadedOverlayFilter;
import app.gl.effect.TextureUnitFilter;
import app.gl.effect.layer.GlImageOverlay;
import app.gl.effect.layer.OverlayLayout;
import app.gl.overlay.GlDefaultLayer;
import app.gl.overlay.GlImageLayer;
import app.gl.overlay.PhotoOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;
import app.gl.op.Texture;
import app.gl.render.BaseCollageGLSV;
import app.gl.touch.TouchInput.TouchPoint;
import com.velsavex.corephoto.log.L;

import java.nio.IntBuffer;

public class FramebufferCollageView extends BaseCollageGLSV {

    /**
     * Draws the framebuffer texture to the screen, through any filters that setBgOperation
     * installs.
     */
    protected TextureUnitFilter outputRenderer;
    /**
     * One-element buffer holding the framebuffer name; null until the first surface change.
     */
    protected IntBuffer framebufferId;
    protected int framebufferTexture;
    protected int textureIndex = 0;
    /**
     * Next id given to a new overlay; it only increases.
     */
    protected int overlayIdCounter = 0;
    private GlDefaultLayer overlayRenderer;
    /**
     * Id of the overlay that setOverlayImage refills; -1 makes findOverlayById return null.
     */
    private int currentOverlayId = -1;
    private int framebufferWidth;
    private int framebufferHeight;

    public FramebufferCollageView(Context context, Listener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
    }

    /**
     * Copies the selected overlay's position, scale, rotation and size onto overlayRenderer and
     * draws it as a frame. Any exception here is swallowed so the frame still completes.
     */
    private void updateOverlayParams() {
        if (overlayRenderer != null && selectedOverlay != null) {
            try {
                overlayRenderer.setViewHeight(surfaceHeight);
                overlayRenderer.setViewWidth(surfaceWidth);
                overlayRenderer.setPosX(selectedOverlay.getPosX());
                overlayRenderer.setPosY(selectedOverlay.getPosY());
                overlayRenderer.setScale(selectedOverlay.getScale());
                overlayRenderer.setRotation(selectedOverlay.getRotation());
                overlayRenderer.setLayoutScaleX(selectedOverlay.getLayoutScaleX());
                overlayRenderer.setLayoutScaleY(selectedOverlay.getLayoutScaleY());
                overlayRenderer.setDisplayWidth(selectedOverlay.getDisplayWidth());
                overlayRenderer.setDisplayHeight(selectedOverlay.getDisplayHeight());
                overlayRenderer.setBorderSize(dividerThickness);
                overlayRenderer.draw();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Linear search that returns null whenever currentOverlayId is -1; every overlay must be a
     * PhotoOverlay.
     */
    private OverlayLayout findOverlayById(int id) {
        if (overlays != null && currentOverlayId != -1) {
            for (OverlayLayout overlay : overlays) {
                if (((PhotoOverlay) overlay).getOverlayId() == id) {
                    return overlay;
                }
            }
        }
        return null;
    }

    @Override
    public void drawOverlays() {
        // The viewport is set to the framebuffer size so every draw fills the larger target. The
        // selected overlay's frame is drawn right after that overlay, so later overlays can cover
        // it, and the listener is notified on each frame.
        GLES20.glViewport(0, 0, framebufferWidth, framebufferHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        bgRenderer.draw();
        for (int i = 0; i < overlays.size(); i++) {
            OverlayLayout overlay = overlays.get(i);
            if (overlay != null) {
                overlay.draw();
                if (!capturePending && selectedOverlay == overlay) {
                    updateOverlayParams();
                    listener.onOverlayChanged(selectedOverlay);
                }
            }
        }
        // Binding 0 returns to the window surface; the viewport is restored to the surface size
        // and the composite is drawn in one pass.
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        outputRenderer.setTextureUnit(textureIndex);
        outputRenderer.setTextureId(framebufferTexture);
        outputRenderer.draw();
    }

    @Override
    protected OverlayLayout findTarget(OverlayLayout target, TouchPoint touched) {
        if (target == null) {
            int index = overlays.size() - 1;
            for (; index >= 0; index--) {
                OverlayLayout candidate = overlays.get(index);
                if (candidate.containsPoint(touched.getX() - surfaceWidth / 2, touched.getY() - surfaceHeight / 2)) {
                    target = candidate;
                    break;
                }
            }
            // index is -1 only when the loop found no hit, so only a real hit is moved to the top.
            if (index != -1) {
                moveToTop(overlays, target);
            }
        }
        if (target != selectedOverlay && selectedOverlay instanceof GlImageLayer) {
            ((GlImageLayer) selectedOverlay).onDeselected();
        }
        return target;
    }

    @Override
    public int getNumOfEmptyOverlays() {
        // Capacity is fixed at 15 overlays; the result goes negative if more have been added.
        return 15 - overlays.size();
    }

    @Override
    protected void updateOverlaySizes(boolean adjustTransform) {
        // Unloaded overlays rebuild their program and take the display size; every overlay is then
        // resized to the full surface.
        for (OverlayLayout overlay : overlays) {
            GlImageOverlay glImageOverlay = (GlImageOverlay) overlay;
            if (!glImageOverlay.isLoaded()) {
                glImageOverlay.rebuildProgram();
                overlay.onSizeChanged(displayWidth, displayHeight);
            }
            overlay.resize((int) surfaceWidth, (int) surfaceHeight);
        }
    }

    @Override
    public void setOverlayUris(Uri[] uris) {
        // URIs are appended as new overlays rather than filling existing ones.
        this.addOverlays(uris);
    }

    @Override
    public void onMySurfaceChanged(boolean adjustTransform) {
        // Offscreen framebuffer at twice the surface resolution
        framebufferWidth = (int) (surfaceWidth * 2);
        framebufferHeight = (int) (surfaceHeight * 2);
        // The previous framebuffer is deleted before a new name is generated; the first call only
        // allocates the buffer.
        if (framebufferId != null) {
            GLES20.glDeleteFramebuffers(1, framebufferId);
        } else {
            framebufferId = IntBuffer.allocate(1);
        }
        // The old texture is deleted and a new one at the framebuffer size is created for the new
        // framebuffer name.
        OpenGLUtils.deleteTexture2(framebufferTexture);
        GLES20.glGenFramebuffers(1, framebufferId);
        framebufferTexture = OpenGLUtils.createFBOTexture(framebufferWidth, framebufferHeight, framebufferId.get(0));
        outputRenderer.setDisplayHeight(framebufferHeight);
        outputRenderer.setDisplayWidth(framebufferWidth);
        outputRenderer.resize(framebufferWidth, framebufferHeight);
        // Base handling runs after the framebuffer and output renderer already have the new size.
        super.onMySurfaceChanged(adjustTransform);
    }

    @Override
    protected void onMySurfaceCreated() {
        super.onMySurfaceCreated();
        ((LoadedOverlayFilter) bgRenderer).flipVertical();
        outputRenderer = new TextureUnitFilter(null, textureIndex);
        outputRenderer.rebuildProgram();
        overlayRenderer = new GlDefaultLayer();
        overlayRenderer.rebuildProgram();
    }

    public void setOverlayImage(Uri uri) {
        // A matching overlay gets the new image, is unlocked, enabled, marked for reload and
        // selected; otherwise the URI becomes a new overlay.
        PhotoOverlay overlay = (PhotoOverlay) findOverlayById(currentOverlayId);
        if (overlay != null) {
            overlay.setImageUri(uri);
            overlay.setLocked(false);
            overlay.setEnabled(true);
            overlay.setLoaded(false);
            selectedOverlay = overlay;
            listener.onOverlaySelected(selectedOverlay);
        } else {
            addOverlays(uri);
        }
    }

    public void setBgOperation(final Texture... texture) {
        L.d("CollageEditorFGLSV", " setOperation: ");
        // The filters apply to the output pass, so they affect the whole composite and not single
        // overlays.
        queueEvent(() -> {
            outputRenderer.setFilters(texture);
            requestRender();
        });
    }

    public void setBorderColor(int color) {
        for (OverlayLayout overlay : overlays) {
            PhotoOverlay imageOverlay = (PhotoOverlay) overlay;
            imageOverlay.setBackgroundColor(color);
        }
        requestRender();
    }

    public void setCurOverlayId(int curOverlayId) {
        currentOverlayId = curOverlayId;
    }

    @Override
    public void setOperation(final Texture... texture) {
        L.d("CollageEditorFGLSV", " setOperation: ");
        listener.onReset();
        // On the GL thread, the first overlay builds the filter chain and the others reuse its
        // texture units.
        queueEvent(() -> {
            for (int i = 0; i < overlays.size(); i++) {
                GlImageOverlay glOverlay = (GlImageOverlay) overlays.get(i);
                if (i == 0) {
                    glOverlay.setFilters(texture);
                } else {
                    glOverlay.buildProgram(false, texture);
                    glOverlay.setTextureUnits(((GlImageOverlay) overlays.get(0)).getTextureUnits());
                }
            }
            requestRender();
            listener.onClear();
        });
    }

    @Override
    public void addOverlays(Uri... uris) {
        if (uris != null) {
            // Existing plus incoming overlays, so every new overlay gets the final count: 2
            // existing and 3 new give 5.
            int total = uris.length + overlays.size();
            for (Uri uri : uris) {
                PhotoOverlay overlay = new PhotoOverlay(getContext(), uri, 0);
                overlay.setLoaded(false);
                overlay.setOverlayId(overlayIdCounter++);
                overlay.setTotalCount(total);
                overlays.add(overlay);
                // A single URI added next to existing overlays becomes the selection. A batch of
                // URIs, or a first overlay on an empty list, leaves the selection unchanged.
                if (uris.length == 1 && overlays.size() > 1) {
                    selectedOverlay = overlay;
                    listener.onOverlaySelected(selectedOverlay);
                    listener.onOverlayChanged(selectedOverlay);
                }
            }
        }
    }
}
