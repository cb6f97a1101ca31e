/*
 * Extends the color overlay so that a blur state in Uri mode is loaded as a blurred bitmap texture
 * and drawn with extra offset and scale uniforms. updateOverlayType marks that case with mode
 * 0.25. loadFilterTextures decodes, blurs and uploads the image into textureUnits under the
 * source's index, and bindUniforms adds offset, scale, flip and angle values after the parent's.
 * For any other texture, offsets are reset to 0 and scales to 1 before the parent loads it.
 */
package app.gl.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.util.OpenGLUtils;
import app.gl.op.Texture;
import texture.blur.BlurState;
import com.velsavex.corephoto.log.L;
import app.util.BitmapIO;
import app.util.ImageProcessor;

public class LoadedOverlayFilter extends ColorOverlayFilter {

    /**
     * Blur strength as a fraction. It is multiplied by 50 for applyBlur's integer argument, which
     * gives 25 at the default 0.5.
     */
    private float alphaLevel;

    /**
     * Runs after the parent constructor has set mode 0, so the layer starts in the Uri-blur mode.
     */
    public LoadedOverlayFilter(){
        blend=0.25f;
        alphaLevel=0.5f;
    }
    @Override
    protected String getFragmentShaderSource(){
        // The coordinate is the start offset, plus the crop start times fW or fH, plus the flipped
        // coordinate times fit and crop span. With sX 0.1, fW 0.8, rectf.x 0 and rectf.z 1, s 0..1
        // maps onto 0.1..0.9. Modes 0.5 and 0.25 sample directly.
        return "precision mediump float;\n" +
                " varying vec2 textureCoordinate;\n " +
                "uniform sampler2D inputImageTexture;\n " +
                "uniform vec3 color;\n " +
                "uniform float param;\n "+
                "uniform vec4 rectf;\n "+
                "uniform float sX; // start of x and y. \n " +
                "uniform float sY; \n " +
                "uniform float fW;  //sample proportionally \n " +
                "uniform float fH; \n " +
                "uniform float flipH;\n "+
                "uniform float flipV;\n "+
                "uniform float angle;\n "+
                "void main() { \n "+
                "float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n "+
                "float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                "\tfloat coordX= sX + rectf.x*fW + xx*fW*rectf.z;\n" +
                "\tfloat coordY= sY + rectf.y*fH + yy*fH*rectf.w;\n "+
                "if(param==0.0){ gl_FragColor = vec4(color, 1.0); }\n "+
                "else if(param==0.5 || param==0.25){ gl_FragColor = texture2D(inputImageTexture, vec2(coordX, coordY)); }\n "+
                "else if(param==1.0){" +
                "        gl_FragColor = texture2D(inputImageTexture, fract(vec2(coordX, coordY)*4.0));" +
                " }\n" +
                "}\n";
    }
    @Override
    protected void loadFilterTextures(Texture src){
        if(src instanceof BlurState && ((BlurState)src).isUriMode()){
            // Decoded with 800, 800 as size arguments. A null result skips the load and leaves
            // textureUnits unchanged.
            Bitmap bitmap= BitmapIO.readBitmap2(((BlurState)src).getUri(), 800,800);
            if(bitmap !=null) {
                // Display and source sizes take the bitmap's size before resize runs with the
                // current view size and cropToFill set. The log then prints the offsets and scales
                // that bindUniforms sends.
                this.setDisplayWidth(bitmap.getWidth());
                this.setDisplayHeight(bitmap.getHeight());
                this.setSourceWidth(bitmap.getWidth());
                this.setSourceHeight(bitmap.getHeight());
                cropToFill=true;
                this.resize((int)getViewWidth(), (int)getViewHeight());
                L.d("OpenGLOverlay", "loadOpTextures() sX:"+ texOffsetX +" sY:"+ texOffsetY +" fW:"+ fitScaleX +" fH:"+ fitScaleY);
                // applyBlur is called on the bitmap before the upload, with its radius argument
                // taken from alphaLevel.
                ImageProcessor.applyBlur(bitmap, (int) (alphaLevel * 50f),true);
                int textureId= OpenGLUtils.loadTexture(bitmap);
                // The bitmap is recycled right after the upload and must not be used again. Only
                // the texture id remains.
                bitmap.recycle();
                // A -1 id from loadTexture is noted in debugLog, and no unit entry is added.
                if(textureId==-1){
                    debugLog.append(" loadOpTextures() textureId == -1");

                }else {
                    // Keyed by the source's index, which ColorOverlayFilter.bindUniforms uses as
                    // the texture unit.
                    textureUnits.put(src.getIndex(), textureId);
                }
            }
        }else {
            // With zero offsets and unit scales, the shader coordinate becomes rectf.x +
            // xx*rectf.z, the same mapping as the parent's crop.
            texOffsetY = 0f;
            texOffsetX = 0f;
            fitScaleY = 1f;
            fitScaleX = 1f;
            super.loadFilterTextures(src);
        }
    }
    @Override
    protected void bindUniforms(){
        super.bindUniforms();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sX"), texOffsetX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sY"), texOffsetY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fW"), fitScaleX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fH"), fitScaleY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipH"), horizontalFlip);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipV"), verticalFlip);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "angle"), baseRotation);
    }
    @Override
    protected void updateOverlayType(Texture... textures){
        if(textures!=null && textures.length > 0 ){
            // A Uri-mode blur state selects 0.25. Every other texture falls back to the parent
            // rule: FileTexture gives 1, and anything else gives 0.5.
            if (textures[0] instanceof BlurState && ((BlurState) textures[0]).isUriMode()) {
                blend = 0.25f;
            } else {
                super.updateOverlayType(textures);
            }
        }
    }
    /**
     * Sets the flag to 1 so the shader samples at 1-t. Nothing here sets it back to 0.
     */
    public void flipVertical(){
        verticalFlip=1;
    }
}
