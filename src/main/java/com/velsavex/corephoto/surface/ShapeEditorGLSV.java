/*
 * Edits one photo inside a shape: the photo is rendered into an offscreen framebuffer, and a
 * ShapeOverlay combines that framebuffer texture with the chosen pattern, shape and effect
 * operations and a background mode to draw the result on screen. addOverlays creates the photo and
 * blurred-background overlays from the first non-null path. onSurfaceCreated creates the shape
 * overlay before the base setup. setOperation and updateBackground change what drawFrame composes,
 * and several of them show the listener's busy layer until the queued work is done.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseFBOGLSV;
import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.bg.pattern.IPattern;
import com.velsavex.corephoto.surface.operation.bg.texture.IBlurOp;
import com.velsavex.corephoto.surface.operation.effect.IEffect;
import com.velsavex.corephoto.surface.operation.shape.IShape;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.shape.BlurBgOverlay;
import com.velsavex.corephoto.surface.overlay.shape.ShapeOverlay;
import com.velsavex.corephoto.surface.overlay.shape.ShapePhotoOverlay;

public class ShapeEditorGLSV extends BaseFBOGLSV {
    protected static final String TAG = "ShapeGLSV";
    public static final int PATTERN_TEXTURE_UNIT_ID = 0;
    public static final int SHAPE_TEXTURE_UNIT_ID = 1;

    private ShapePhotoOverlay shapePhotoOverlay;
    private BlurBgOverlay blurBgOverlay;
    private IOperation curPattern;
    private IOperation curShape;
    private IOperation curEffect;

    public ShapeEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        // fboTextureUnitId is 7, distinct from PATTERN_TEXTURE_UNIT_ID 0 and SHAPE_TEXTURE_UNIT_ID
        // 1, and drawFrame passes it and splitV to the shape overlay on each frame.
        splitV = 0.8f;
        fboTextureUnitId = 7;
    }

    @Override
    public void commitEffect() {
        if (shapePhotoOverlay != null) {
            shapePhotoOverlay.commit();
            requestRender();
        }
    }

    @Override
    public void cancelEffect() {
        if (shapePhotoOverlay != null) {
            shapePhotoOverlay.cancel();
            requestRender();
        }
    }

    @Override
    public void resetEdit() {
        if (shapePhotoOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    shapePhotoOverlay.unload();
                    shapePhotoOverlay.load((int) surWidth, (int) surHeight);
                    requestRender();
                }
            });
        }
    }

    @Override
    public void restoreEffect(Effect effect) {
        if (shapePhotoOverlay != null) {
            shapePhotoOverlay.applyEffect(effect);
            shapePhotoOverlay.commit();
        }
    }

    @Override
    public void applyEffect(final Effect effect) {
        if (shapePhotoOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        shapePhotoOverlay.applyEffect(effect);
                        requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void addOverlays(String... paths) {
        // Only the first non-null path is used. It yields the horizontally flipped photo, at
        // overlays index 0 when the list starts empty, followed by a blurred background made from
        // the same path; drawFrame renders index 0 into framebuffer 0, and findDraggableObject
        // falls back to it.
        if (paths != null) {
            for (String path : paths) {
                if (path != null) {
                    shapePhotoOverlay = new ShapePhotoOverlay(path, 0);
                    shapePhotoOverlay.flipH();
                    overlays.add(shapePhotoOverlay);

                    blurBgOverlay = new BlurBgOverlay(path);
                    overlays.add(blurBgOverlay);
                    break;
                }
            }
        }
    }

    public void setBlurSplitV(final float splitV) {
        this.splitV = splitV;
        // splitV is always stored and reaches the shape overlay on the next frame, but the blur
        // overlay is updated only in background mode 0.5, the mode in which drawFrame draws it.
        if (((ShapeOverlay) curOverlay).getBgMode() == 0.5) {
            listener.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    blurBgOverlay.setSplitV(splitV);
                    requestRender();
                    listener.hideBusyLayer();
                }
            });
        }
    }

    public void setOperation(IOperation... op) {
        L.d(TAG, " setOperation: ");
        {
            // Only op[0] is examined, and it replaces the slot of its kind, so the other two slots
            // keep their earlier operations and all three are reapplied together. A null array
            // changes no slot but still reapplies.
            if (op != null) {
                if (op[0] instanceof IPattern || op[0] instanceof IBlurOp)
                    curPattern = op[0];
                else if (op[0] instanceof IShape)
                    curShape = op[0];
                else if (op[0] instanceof IEffect) {
                    curEffect = op[0];
                }
            }
            listener.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The busy layer is hidden only when the operations were actually applied.
                    if (curOverlay != null) {
                        curOverlay.setOperations(curPattern, curShape, curEffect);
                        requestRender();
                        listener.hideBusyLayer();
                    }
                }
            });
        }
    }

    public void updateBackground(final IOperation pattern, final int bgColor) {
        // A given operation is applied through setOperation inside the queued event, which queues
        // its own update, and sets mode 0.0 for an IPattern and 0.1 otherwise. With no pattern,
        // bgColor -1 selects mode 0.5, which makes drawFrame draw the blurred background; any
        // other colour is set with mode 1.0, so the colour value -1 itself never reaches setColor.
        if (pattern != null) {
            listener.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    setOperation(pattern);
                    float bgMode = 0.1f;
                    if (pattern instanceof IPattern)
                        bgMode = 0.0f;
                    ((ShapeOverlay) curOverlay).setBgMode(bgMode);
                    requestRender();
                    listener.hideBusyLayer();
                }
            });
        } else {
            if (bgColor == -1) ((ShapeOverlay) curOverlay).setBgMode(0.5f);
            else {
                ((ShapeOverlay) curOverlay).setColor(bgColor);
                ((ShapeOverlay) curOverlay).setBgMode(1.0f);
            }
            requestRender();
        }
    }

    /**
     * The photo is drawn first into framebuffer 0, cleared with the white set above. Back on the
     * default framebuffer, the blurred background is drawn only in mode 0.5, and then the shape
     * overlay draws last with its framebuffer texture, unit and splitV refreshed on each frame.
     */
    public void drawFrame() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        {  // draw original on fbo 0
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            overlays.get(0).draw();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (((ShapeOverlay) curOverlay).getBgMode() == 0.5) {
            blurBgOverlay.draw();
        }
        ((ShapeOverlay) curOverlay).setFBOTextureId(fboTextureId);
        ((ShapeOverlay) curOverlay).setFBOTextureUnitId(fboTextureUnitId);
        ((ShapeOverlay) curOverlay).setSplitV(splitV);
        curOverlay.draw();
    }

    protected void updateOverlays() {
        super.updateOverlays();
        // After the base update, the shape overlay also receives the new surface size.
        curOverlay.updateWH((int) surWidth, (int) surHeight);
    }

    public void onSurfaceCreated() {
        // The shape overlay must exist and be initialised before the base setup runs.
        curOverlay = new ShapeOverlay("", 1);
        curOverlay.initOpenGL();
        super.onSurfaceCreated();
    }

    protected Overlay findDraggableObject(Overlay ol, MultiTouchController.PointInfo touchPoint) {
        if (ol == null) {
            // A touch that picks nothing falls back to the photo at index 0, so dragging anywhere
            // moves the photo.
            ol = overlays.get(0);
        }
        return ol;
    }
}
