/*
 * Places one photo of a scattered collage. On its first layout it shrinks the image so that its
 * longer side is at most the display side divided by a count-dependent factor. It then sets a
 * random tilt and a center taken from a fixed slot layout, chosen by numOfOverlays and overlayId,
 * in units of half the display. The fragment shader mirrors the texture by flipH and flipV and
 * paints a solid border-color frame around it. setNumOfOverlays, setOverlayId and setKeepPosition
 * are read only in computeOriginalRatio, so they must be set before it runs, and
 * setPosCalculated(false) makes the next run place the image again.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class PartFOverlay extends BaseCollageOverlay {
    protected float red;
    protected float green;
    protected float blue;
    /**
     * xx is mirrored when flipH is 0 and unchanged when it is 1, while yy is flipped when flipV is
     * 1. Fragments within w of either side or within h of the top or bottom get the opaque border
     * color, and the rest get the texel with the shader's alpha.
     */
    private static String SHADER_FBO_FRAG_TEMPLATE="precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float w;\n" +
            " uniform float h;\n" +
            " uniform vec3 color;\n" +
            OpenGLESConstants.HEADERS +
            OpenGLESConstants.SHADER_HEAD_PLACER +
            "void main() { \n" +
            " float xx=mix(1.0 - textureCoordinate.s, textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            "  texel = texture2D(inputImageTexture, vec2(xx, yy)).rgb;\n"+
            OpenGLESConstants.SHADER_BODY_PLACER +
            "  float ds=abs(textureCoordinate.s-0.5);\n" +
            "  float dt=abs(textureCoordinate.t-0.5);\n" +
            "  if(ds>(0.5-w) || dt>(0.5-h)){gl_FragColor=vec4(color, 1.0); }else{gl_FragColor= vec4(texel, alpha);}\n" +
            "}\n";


    /**
     * Frame thickness in texture coordinates, recomputed on every computeOriginalRatio call from
     * the current scale.
     */
    private float borderWidth;
    private float borderHeight;
    /**
     * When true, the first placement keeps the existing angle and center and only adjusts the
     * scale.
     */
    private boolean isKeepPosition;
    /**
     * Guards the one-time fit and placement in computeOriginalRatio.
     */
    private boolean isPosCalculated;
    private int overlayId;
    private int numOfOverlays;

    public PartFOverlay(Context context, String imagePath,int id) {
        super(context, imagePath,id,2);
        // Default frame color; the 0xFA red channel becomes 250/256, about 0.977.
        setBorderColor(0xFAAC58);
        setTranslateParam(-1);
    }

    @Override
    protected void computeOriginalRatio() {
        float imageWidth = getImageWidth();
        float imageHeight = getImageHeight();
        if(!isPosCalculated){
            firstLoad=false;
            float displayWidth=getDisplayWidth();
            float displayHeight=getDisplayHeight();
            // Unscaled image size relative to the display.
            widthRatio = imageWidth / displayWidth;
            heightRatio = imageHeight / displayHeight;
            float param=computeParam();
            // Images already within the limit keep their current scale. Example: 3 overlays give
            // param 2.0, so with a display width of 1080 a 2000x1500 image exceeds 540 and gets
            // scale 540/2000 = 0.27. The width branch needs width strictly greater than height, so
            // a square image is limited by height.
            if (imageWidth > imageHeight){
                if(imageWidth>displayWidth/param) {
                    scaleX=scaleY=displayWidth/param/imageWidth;
                }
                }else{
                if(imageHeight>displayHeight/param) {
                    scaleX=scaleY=displayHeight/param/imageHeight;
                }
            }
            if(!isKeepPosition){
                // Random tilt in [-0.125, 0.125) and random center in [-0.8, 0.8) on each axis.
                // setPosition then replaces the center for every overlayId its layout lists, so
                // the random center survives only for ids outside that layout.
                angle= (float) (Math.random() * 0.25 - 0.125f);
                centerX=(float)(Math.random()*1.6-0.8);
                centerY=(float)(Math.random()*1.6-0.8);
                setPosition();
                // Converts the normalized center to display units around the middle. Example: with
                // 4 overlays, id 2 gets (0.5, -0.5), which on a 1080x1920 display becomes (270,
                // -480).
                centerX*=displayWidth/2;
                centerY*=displayHeight/2;
                isKeepPosition=false;
            }
            isPosCalculated=true;
        }

        L.d("OpenGLOverlay","computeOriginalRatio() isPosCalculated:"+isPosCalculated+" isKeepPosition:"+isKeepPosition+" scaleX:"+scaleX+" scaleY:"+scaleY);
        // Runs on every call so the frame follows the current scale. Dividing 5 by the shown size
        // gives a frame about 5 display units thick; for example, a width of 2000 at scale 0.27
        // shows 540, so w is about 0.0093.
        borderWidth = 5f/(scaleX*imageWidth);
        borderHeight = 5f/(scaleY*imageHeight);
    }


    @Override
    protected void updateParams() {
        super.updateParams();
        GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "color"), red, green, blue);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "w"), borderWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "h"), borderHeight);
    }

    public void setBorderColor(int color){
        blue = color & 0xFF;
        green = color >> 8 & 0xFF;
        red = color >> 16 & 0xFF;
        red /= 256;
        green /= 256;
        blue /= 256;
    }

    /**
     * Passing false makes the next computeOriginalRatio refit the image and, unless positions are
     * kept, place it again.
     */
    public void setPosCalculated(boolean isPosCalculated) {
        this.isPosCalculated = isPosCalculated;
    }

    public void setKeepPosition(boolean isKeepPosition) {
        this.isKeepPosition = isKeepPosition;
    }

    public int getOverlayId() {
        return overlayId;
    }

    public void setOverlayId(int overlayId) {
        this.overlayId = overlayId;
    }

    public void setNumOfOverlays(int numOfOverlays) {
        this.numOfOverlays = numOfOverlays;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_FBO_FRAG_TEMPLATE;
    }

    /**
     * Divisor for the longest side, rising from 1 for a single photo to 3 for ten; any other
     * count, including 0 or more than 10, uses 3.
     */
    private float computeParam(){
        float param;
        switch (numOfOverlays){
            case 1:
                param=1;
                break;
            case 2:
                param=1.8f;
                break;
            case 3:
                param=2.0f;
                break;
            case 4:
                param=2.0f;
                break;
            case 5:
                param=2.2f;
                break;
            case 6:
                param=2.2f;
                break;
            case 7:
                param=2.4f;
                break;
            case 8:
                param=2.4f;
                break;
            case 9:
                param=2.8f;
                break;
            case 10:
                param=3f;
                break;
            default:
                param=3f;
                break;
        }
        return param;
    }

    /**
     * Any count not listed, including 0 and anything above 10, uses the ten-slot layout, so ids of
     * 10 and up keep their random center.
     */
    private void setPosition(){
        switch (numOfOverlays){
            case 1:
                centerX=0;
                centerY=0;
                break;
            case 2:
                setPosition2();
                break;
            case 3:
                setPosition3();
                break;
            case 4:
                setPosition4();
                break;
            case 5:
                setPosition5();
                break;
            case 6:
                setPosition6();
                break;
            case 7:
                setPosition7();
                break;
            case 8:
                setPosition8();
                break;
            case 9:
                setPosition9();
                break;
            case 10:
                setPosition10();
                break;
            default:
                setPosition10();
                break;
        }
    }

    /**
     * Two slots on a diagonal, at (-0.5, -0.5) and (0.5, 0.5).
     */
    private void setPosition2(){
        switch (overlayId){
            case 0:
                centerX=-0.5f;
                centerY=-0.5f;
                break;
            case 1:
                centerX=0.5f;
                centerY=0.5f;
                break;
        }
    }
    /**
     * One slot at x 0 in the -0.5 row, and two slots side by side in the 0.5 row.
     */
    private void setPosition3(){
        switch (overlayId){
            case 0:
                centerX=0;
                centerY=-0.5f;
                break;
            case 1:
                centerX=-0.5f;
                centerY=0.5f;
                break;
            case 2:
                centerX=0.5f;
                centerY=0.5f;
                break;
        }
    }
    /**
     * A 2x2 grid at plus or minus 0.5 on each axis.
     */
    private void setPosition4(){
        switch (overlayId){
            case 0:
                centerX=-0.5f;
                centerY=-0.5f;
                break;
            case 1:
                centerX=-0.5f;
                centerY=0.5f;
                break;
            case 2:
                centerX=0.5f;
                centerY=-0.5f;
                break;
            case 3:
                centerX=0.5f;
                centerY=0.5f;
                break;
        }
    }
    /**
     * The 2x2 grid of setPosition4, plus the center for id 4.
     */
    private void setPosition5(){
        switch (overlayId){
            case 0:
            case 1:
            case 2:
            case 3:
                setPosition4();
                break;
            case 4:
                centerX=0;
                centerY=0;
                break;
        }
    }

    /**
     * Two columns at x = -0.5 and 0.5, each with rows at y -0.666, 0 and 0.666.
     */
    private void setPosition6(){
        switch (overlayId){
            case 0:
                centerX=-0.5f;
                centerY=-0.666f;
                break;
            case 1:
                centerX=-0.5f;
                centerY=0;
                break;
            case 2:
                centerX=-0.5f;
                centerY=0.666f;
                break;
            case 3:
                centerX=0.5f;
                centerY=-0.666f;
                break;
            case 4:
                centerX=0.5f;
                centerY=0;
                break;
            case 5:
                centerX=0.5f;
                centerY=0.666f;
                break;
        }
    }
    /**
     * The six slots of setPosition6, plus the center for id 6.
     */
    private void setPosition7(){
        switch (overlayId){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                setPosition6();
                break;
            case 6:
                centerX=0;
                centerY=0;
                break;
        }
    }
    /**
     * Two columns of four rows, at y plus or minus 0.25 and 0.75.
     */
    private void setPosition8(){
        switch (overlayId){
            case 0:
                centerX=-0.5f;
                centerY=-0.75f;
                break;
            case 1:
                centerX=-0.5f;
                centerY=-0.25f;
                break;
            case 2:
                centerX=-0.5f;
                centerY=0.25f;
                break;
            case 3:
                centerX=-0.5f;
                centerY=0.75f;
                break;
            case 4:
                centerX=0.5f;
                centerY=-0.75f;
                break;
            case 5:
                centerX=0.5f;
                centerY=-0.25f;
                break;                
            case 6:
                centerX=0.5f;
                centerY=0.25f;
                break;
            case 7:
                centerX=0.5f;
                centerY=0.75f;
                break;
        }
    }

    /**
     * A 3x3 grid at -0.666, 0 and 0.666 on each axis.
     */
    private void setPosition9(){
        switch (overlayId){
            case 0:
                centerX=-0.666f;
                centerY=-0.666f;
                break;
            case 1:
                centerX=-0.666f;
                centerY=0f;
                break;
            case 2:
                centerX=-0.666f;
                centerY=0.666f;
                break;
            case 3:
                centerX=0f;
                centerY=-0.666f;
                break;
            case 4:
                centerX=0;
                centerY=0;
                break;       
            case 5:
                centerX=0;
                centerY=0.666f;
                break;
            case 6:
                centerX=0.666f;
                centerY=-0.666f;
                break;
            case 7:
                centerX=0.666f;
                centerY=0f;
                break;
            case 8:
                centerX=0.666f;
                centerY=0.666f;
                break;
        }
    }
    /**
     * Two columns of five rows, from y -0.8 to 0.8 in steps of 0.4.
     */
    private void setPosition10(){
        switch (overlayId){
            case 0:
                centerX=-0.5f;
                centerY=-0.8f;
                break;
            case 1:
                centerX=-0.5f;
                centerY=-0.4f;
                break;
            case 2:
                centerX=-0.5f;
                centerY=0f;
                break;
            case 3:
                centerX=-0.5f;
                centerY=0.4f;
                break;
            case 4:
                centerX=-0.5f;
                centerY=0.8f;
                break;
            case 5:
                centerX=0.5f;
                centerY=-0.8f;
                break;
            case 6:
                centerX=0.5f;
                centerY=-0.4f;
                break;
            case 7:
                centerX=0.5f;
                centerY=0;
                break;
            case 8:
                centerX=0.5f;
                centerY=0.4f;
                break;
            case 9:
                centerX=0.5f;
                centerY=0.8f;
                break;
        }
    }
}
