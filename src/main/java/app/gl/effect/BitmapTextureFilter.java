/*
 * Draws a bitmap as a GL texture once it has been uploaded. setBitmap only stores the bitmap, and
 * the upload happens in onSizeChanged, which sizes the layer to the bitmap, replaces the previous
 * texture and enables drawing. draw does nothing until that upload and again after releaseTexture,
 * so setBitmap must be called before a size change for anything to appear.
 */
package app.gl.effect;

import android.graphics.Bitmap;

import app.gl.effect.layer.GlImageOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class BitmapTextureFilter extends GlImageOverlay {
    /**
     * Samples a sub-rectangle of the texture: fW and fH scale the 0..1 coordinate and sX and sY
     * offset it. For example, sX 0.25 with fW 0.5 maps s from 0..1 onto 0.25..0.75.
     */
    private static String shader = "precision mediump float;\n " +
            "varying vec2 textureCoordinate;\n " +
            "uniform sampler2D inputImageTexture;\n " +
            "uniform float fW;  //sample proportionally \n " +
            "uniform float fH; \n " +
            "uniform float sX; // start of x and y. \n " +
            "uniform float sY; \n" +
            "void main() { \n" +
            "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
            "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
            " vec4 texel=texture2D(inputImageTexture, vec2(coordX, coordY));\n" +
            " gl_FragColor= texel; \n" +
            "}\n";
    private Bitmap bitmap;
    private boolean needsUpload;
    public BitmapTextureFilter(){
        super(null, 0, 0, 0);
        cropToFill=true;
        needsUpload=false;
    }
    @Override
    protected String getFragmentShaderSource(){
        return shader;
    }
    @Override
    public void draw(){
        // Stays false until onSizeChanged uploads a bitmap, and becomes false again after
        // releaseTexture.
        if(needsUpload){
            super.draw();
        }
    }
    public void releaseTexture(){
        this.unload2();
        needsUpload=false;
    }
    public void setBitmap(Bitmap bitmap){
        this.bitmap=bitmap;
    }
    @Override
    public void onSizeChanged(int width, int height){
        if(bitmap !=null){
            this.setDisplayWidth(bitmap.getWidth());
            this.setDisplayHeight(bitmap.getHeight());
            // The old texture id goes to deleteTexture2 before the bitmap is loaded again, so each
            // size change re-uploads under a new id. A null bitmap skips all of this.
            OpenGLUtils.deleteTexture2(inputTextureId);
            inputTextureId =OpenGLUtils.loadTexture(bitmap);
            this.loaded=true;
            needsUpload=true;
        }
    }
}
