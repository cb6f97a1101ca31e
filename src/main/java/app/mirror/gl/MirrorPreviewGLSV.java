/*
 * Renders the live camera preview as a mirror effect. The current overlay is drawn once per layer,
 * each into a viewport inset by one more step, with the camera rotation applied each time. The
 * layer count and step sizes are recomputed when the surface size, cascade count or mirror mode
 * change. clearFrame and updateLayout are both synchronized, so step values cannot change partway
 * through a frame.
 */
package app.mirror.gl;

import android.content.Context;
import android.opengl.GLES20;

import app.camera.preview2.CameraPreviewView;
import app.gl.base.Listener;
import app.gl.op.Texture;
import app.mirror.gl.mode.MirrorMode;

public class MirrorPreviewGLSV extends CameraPreviewView{
    private MirrorMode mirrorMode;
    private int stepX;
    private int stepY;


    private int layerCount=1;
    /**
     * Minimum layer count; it only takes effect on the next updateLayout call, not when it is set.
     */
    private int cascadeCount=1;



    public MirrorPreviewGLSV(Context c, Listener listener, StringBuilder log){
        super(c,listener,log);
    }

    public int getCascadeCount(){
        return cascadeCount;
    }

    @Override
    public void onMySurfaceChanged(boolean layoutChanged){
        super.onMySurfaceChanged(layoutChanged);
        updateLayout();
    }

    @Override
    protected synchronized void clearFrame() {
        if(currentOverlay!=null && mirrorMode!=null){
            int w,h;
            // each layer is drawn into a viewport inset by one more step on every side
            for(int i=0;i<layerCount;i++){
                w=(int)surfaceWidth-stepX*i*2;
                h=(int)surfaceHeight-stepY*i*2;
                if(w>0 && h>0){

                    GLES20.glViewport(stepX*i,stepY*i,w, h);
                    drawCascadeLayers();

                }
            }
        }


    }


    private void drawCascadeLayers(){
        // Rotation is reapplied before every layer draw so each inset copy follows the current
        // camera orientation.
        currentOverlay.setRotation(cameraRotation);
        currentOverlay.draw();
    }

    public void setCascadeCount(int count){
        this.cascadeCount=count;
    }

    @Override
    public  void setOperation(Texture...operations){

        for(Texture operation:operations){
            if(operation instanceof MirrorMode && (mirrorMode==null || mirrorMode!=operation)){
                mirrorMode= (MirrorMode) operation;
                updateLayout();
                break;
            }
        }
        // Unlike the editor view, all operations, including the mirror mode, go to the base
        // preview.
        super.setOperation(operations);

    }

    public synchronized void updateLayout(){
        if(mirrorMode!=null){

            // The larger of the mode's layer count and cascadeCount, as in the editor. The step
            // ratio then drops below 10% once there are more than four layers.
            layerCount=mirrorMode.getLayerCount()>cascadeCount ? mirrorMode.getLayerCount() : cascadeCount;

            float ratio=0.1f;
            if(layerCount>4)
                ratio=0.4f/layerCount;
            stepY=(int)(surfaceHeight*ratio);
            stepX=(int)(surfaceWidth *ratio);

        }
    }

}
