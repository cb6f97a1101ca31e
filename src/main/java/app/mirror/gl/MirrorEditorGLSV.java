/*
 * Draws an editable mirror-effect image: each layer is drawn into a viewport inset a little
 * further than the last, and a pass-through renderer then draws the extra effect operation over
 * the whole surface. computeFitLayout turns the source size and the mode's column/row counts into
 * per-axis fill ratios and a pan range. applyLayout pushes those values plus the current pan
 * offset into the overlay before each layer is drawn. Touches that hit no overlay are routed to a
 * placeholder handler, and their drag deltas pan the texture. layoutDirty, set by surface changes,
 * new overlays or a new mode, makes the next draw recompute the layout.
 */
package app.mirror.gl;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import app.gl.base.Listener;
import app.gl.effect.PassThroughFilter;
import app.gl.effect.StaticFilter;
import app.gl.effect.layer.GlImageOverlay;
import app.gl.effect.layer.OverlayLayout;
import app.gl.input.TouchInput;
import app.gl.op.Texture;
import app.gl.render.BaseEditorGLSV;
import com.velsavex.corephoto.log.L;
import app.mirror.gl.mode.MirrorMode;
import app.sticker.ui.UriSticker;

public class MirrorEditorGLSV extends BaseEditorGLSV {
    /**
     * Placeholder target for touches that hit no overlay; onOverlayTouched compares by identity to
     * tell a pan from an overlay edit.
     */
    private OverlayLayout defaultHandler =new StaticFilter();
    private MirrorMode mirrorMode;
    /**
     * Pixel inset added per layer on each side, set in updateLayers from the surface size.
     */
    private int stepX;
    private int stepY;
    /**
     * Number of nested layers drawn; the larger of the mode's own layer count and cascadeCount.
     */
    private int layerCount=1;
    private int cascadeCount=1;

    private float offsetX,offsetY;
    private float fillRatioX,fillRatioY;  // visible fraction of the texture per axis
    private float maxOffsetX,maxOffsetY;   // max pan range: 1 - fillRatio
    private float dragStartX,dragStartY;   // drag origin offsets
    private float imageWidth,imageHeight;
    /**
     * Set whenever sizes, overlays or the mode change; computeFitLayout returns early while it is
     * false, so fill ratios are only recomputed after such a change.
     */
    private boolean layoutDirty;
    private GlImageOverlay baseRenderer; // renders the effect operation after the mirror layers



    public MirrorEditorGLSV(Context c, Listener listener, StringBuilder log){
        super(c, listener,log);
    }

    public int getCascadeCount(){
        return cascadeCount;
    }

    @Override
    protected void updateOverlaySizes(boolean force) {
        if(!currentOverlay.isLoaded())
            currentOverlay.onSizeChanged(displayWidth, displayHeight);
    }


    @Override
    public void onMySurfaceChanged(boolean layoutChanged){
        super.onMySurfaceChanged(layoutChanged);
        updateLayers();
        layoutDirty = true;
    }

    @Override
    protected void onMySurfaceCreated() {
        // The pass-through program is built here, in the surface-created callback, before super
        // runs, because drawOverlays calls baseRenderer.draw() unconditionally.
        baseRenderer = new PassThroughFilter();
        baseRenderer.rebuildProgram();
        super.onMySurfaceCreated();
    }
    /**
     * Compute texture fill ratios based on cell vs source aspect ratio.
     */
    private void computeFitLayout(){
        if(!layoutDirty) return;

        float srcHeight = currentOverlay.getSourceHeight();
        float srcWidth = currentOverlay.getSourceWidth();
        // A zero source size would divide by zero below; the layout stays dirty and is retried on
        // the next draw.
        if(srcWidth==0 || srcHeight==0 ) return;

        // imageWidth holds the column count and imageHeight the row count; cellX divides the width
        // by rows and cellY divides the height by columns.
        imageWidth = mirrorMode.getColumns();
        imageHeight = mirrorMode.getRows();
        float cellX = surfaceWidth / imageHeight;
        float cellY = surfaceHeight / imageWidth;

        float fitX, fitY;
        // Picks which axis the source fills exactly. Example: surface 1000x800, 2 columns and 1
        // row give cellX=1000 and cellY=400; cellY<cellX, and 2.5 > 800/1200 for a 1200x800
        // source, so fitX=1000 and fitY=1200*1000/800=1500, giving fillRatioX=1 and
        // fillRatioY≈0.267.
        if (cellY >= cellX ? !(cellY / cellX >= srcWidth / srcHeight) : cellX / cellY > srcHeight / srcWidth){
            fitY = srcWidth * cellX / srcHeight;
            fitX = cellX;
        } else{
            fitX = srcHeight * cellY / srcWidth;
            fitY = cellY;
        }

        fillRatioX = cellX / fitX;
        fillRatioY = cellY / fitY;


        // Initialize offsets centered on first load
        if(offsetX==0 && offsetY==0) {
            offsetX = (1 - fillRatioX) / 2f;
            offsetY = (1 - fillRatioY) / 2f;
        }
        // In the example above maxOffsetY≈0.733, and the initial centred offsetY is half of it,
        // ≈0.367.
        maxOffsetX = 1 - fillRatioX;
        maxOffsetY = 1 - fillRatioY;
        // Re-clamp after any layout change
        clampOffset();

        layoutDirty = false;
        L.d("MirrorGLSV","sX: "+offsetX+" sY:"+offsetY+" fW:"+fillRatioX+" fH:"+fillRatioY);
    }

    /**
     * Keeps the offset in [0, maxOffset] so the visible window never runs past the texture edge;
     * it is used both after layout changes and during drags.
     */
    private void clampOffset() {
        if(offsetX>maxOffsetX) offsetX=maxOffsetX;
        if(offsetX<0)           offsetX=0;
        if(offsetY>maxOffsetY) offsetY=maxOffsetY;
        if(offsetY<0)           offsetY=0;
    }

    /**
     * Compute fill ratios and apply to the overlay.
     */
    private void applyLayout(){
        computeFitLayout();
        currentOverlay.setTexOffsetX(offsetX);
        currentOverlay.setTexOffsetY(offsetY);
        // Y scale uses the column count and X scale the row count, matching how cellX and cellY
        // were derived.
        currentOverlay.setFitScaleY(fillRatioY*imageWidth);
        currentOverlay.setFitScaleX(fillRatioX*imageHeight);
        currentOverlay.draw();
    }


    @Override
    protected void drawOverlays(){
        // White background
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int w,h;

        if (currentOverlay != null && mirrorMode != null) {
            for (int i = 0; i < layerCount; i++) {
                // Example: a 1000-pixel width with stepX=100 gives layer 2 a viewport from x=200
                // that is 600 pixels wide.
                w = (int)surfaceWidth-stepX*i*2;
                h = (int)surfaceHeight-stepY*i*2;
                if(w>0 && h>0) {
                    GLES20.glViewport(stepX*i, stepY*i, w, h);
                    applyLayout();
                }
            }
        }

        // The full viewport is restored so the effect pass covers the whole surface, not just the
        // last layer's inset.
        GLES20.glViewport(0, 0, (int)surfaceWidth, (int)surfaceHeight);
        baseRenderer.draw();

    }





    @Override
    protected OverlayLayout findTarget(OverlayLayout target, TouchInput.TouchPoint tp){
        // Null means the touch hit no overlay; the current offset is saved so each move adds the
        // total drag delta to a fixed start rather than accumulating.
        if(target==null){
            // Save offset at drag start
            dragStartX = offsetX;
            dragStartY = offsetY;
            target= defaultHandler;
        }
        return target;
    }

    @Override
    public boolean onOverlayTouched(final OverlayLayout target, TouchInput.TouchAction action, TouchInput.TouchPoint point) {

        if(target==defaultHandler){
            // Drag: apply normalized delta to offset
            float dx = action.getDeltaX();
            float dy = action.getDeltaY();
            // The delta is normalised by surface size. A 100-pixel drag across a 1000-pixel width
            // moves offsetX by 0.1 texture units.
            offsetX = dragStartX + dx / surfaceWidth;
            offsetY = dragStartY + dy / surfaceHeight;
            clampOffset();
            requestRender();
        }else{
            super.onOverlayTouched(target, action,point);
        }
        // Always reports the touch as consumed, for pans and overlay edits alike.
        return true;
    }

    @Override
    public void addOverlays(Uri... uris) {
        logBuilder.append(" MirrorEditorGLSV.addOverlays()");
        if(uris!=null) {
            for (int i = 0; i < uris.length; i++) {
                // A null entry aborts the whole call: overlays added before it stay in the list,
                // but currentOverlay, offsets and layoutDirty are left unchanged.
                if (uris[i] == null) {
                    logBuilder.append(" imageIds[i]==0");
                    return;
                }
                L.d("MirrorGLSV", "addOverlays() paths[0]:" + uris[0]);
                UriSticker overlay = new UriSticker(uris[i], i);

                overlays.add(overlay);
            }
            if (overlays.size() > 0)
                currentOverlay = (GlImageOverlay) overlays.get(0);
            // Zeroed offsets make computeFitLayout re-centre the new image on its next run.
            offsetY=offsetX=0;
            layoutDirty = true;
        }
    }

    public void setCascadeCount(int count){
        this.cascadeCount=count;
    }

    public void updateLayers(){

        if(mirrorMode!=null){
            // Picks the step ratio. Up to four layers use 10% per step; beyond that it is
            // 0.4/layerCount. Six layers on a 1000-pixel width give a step of 66, so the innermost
            // layer is inset 330 per side and stays positive.
            layerCount=Math.max(mirrorMode.getLayerCount(), cascadeCount);

            float ratio=0.1f;
            if(layerCount>4)
                ratio=0.4f/layerCount;
            stepY=(int)(surfaceHeight*ratio);
            stepX=(int)(surfaceWidth *ratio);

        }
    }

    // the third operation goes to baseRenderer, the first two to the base view
    @Override
    public  void setOperation(Texture...operations){

        // Only the first MirrorMode that differs by identity from the current one is adopted;
        // passing the same instance again does not mark the layout dirty.
        for(Texture operation:operations){
            if(operation instanceof MirrorMode && (mirrorMode==null || mirrorMode!=operation)){
                layoutDirty = true;
                mirrorMode= (MirrorMode) operation;
                updateLayers();
                break;
            }
        }
        queueEvent(()->{
            // Needs at least three operations; fewer throws ArrayIndexOutOfBoundsException here.
            // The filter is applied through queueEvent rather than directly, and only the first
            // two operations go to the base view.
            baseRenderer.setFilters(operations[2]);
        });
        super.setOperation(operations[0],operations[1]);
    }

}
