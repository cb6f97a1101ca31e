/*
 * Draws an image from a Uri with flip, rotation and alpha applied in the shader, and keeps a path
 * string for callers to read back. updateLayout fits the layer to the view width with aspect kept
 * and remembers the width ratio, so later layouts reuse it. bindUniforms pushes the input texture,
 * flips, angle and alpha.
 */
package app.gl.effect;

import android.net.Uri;
import android.opengl.GLES20;

import app.gl.effect.layer.GlImageOverlay;

public class PathImageFilter extends GlImageOverlay {
    private String path;
    /**
     * Display width as a fraction of view width. 0 means it has not been computed yet.
     */
    private float scale2;

    public PathImageFilter(Uri uri, String path){
        super(uri, 0,0,1);
        this.path=path;
    }
    @Override
    public void updateLayout(){
        // Recomputed on init or while unset. With a view width of 1000 and a display width of
        // 1500, fit is 980 and scale2 is 0.98; a display width of 600 gives 0.6.
        if(needsInit || scale2==0f){
                float fit = getDisplayWidth()>getViewWidth()? getViewWidth() -20f : getDisplayWidth();
            scale2= fit /getViewWidth();
        }
        setDisplayWidth(scale2 * getViewWidth());
        // Height follows the source aspect: a width of 980 from a 2000x1000 source gives 490.
        setDisplayHeight(getDisplayWidth() *getSourceHeight()/ getSourceWidth());
        // Displayed size as a fraction of the view size.
        layoutScaleX= getDisplayWidth() / getViewWidth();
        layoutScaleY= getDisplayHeight() / getViewHeight();
    }
    @Override
    protected void bindUniforms() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), textureUnit);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipH"), horizontalFlip);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipV"), verticalFlip);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "angle"), baseRotation);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "alpha"), alpha);
    }
    public String getPath(){return path;}
    @Override
    protected String getFragmentShaderSource() {
        // Rotates the sample point about the center 0.5,0.5 by angle in radians, so coordX = 0.5 +
        // cos(a)(x-0.5) + sin(a)(y-0.5), and angle 0 leaves coordinates unchanged. Opaque texels
        // take the layer alpha, while partly transparent ones keep their own.
        return "precision mediump float;\n " +
                "varying vec2 textureCoordinate;\n " +
                "uniform sampler2D inputImageTexture;\n " +
                "uniform float flipH;\n "+
                "uniform float flipV;\n "+
                "uniform float angle;\n "+
                "uniform float alpha; \n" +
                "void main() { \n " +
                "float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n "+
                "float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n " +
                "float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n " +
                "float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n " +
                "vec4 texel=texture2D(inputImageTexture, vec2(coordX, coordY));\n " +
                "float fAlpha=texel.a==1.0?alpha:texel.a;\n "+
                "gl_FragColor=vec4(texel.rgb, fAlpha); \n" +
                "}\n";
    }

}
