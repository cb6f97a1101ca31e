/*
 * Draws an image from a Uri at a quarter of the view width. Flips, rotation about the center and
 * layer alpha are applied in the shader.
 */
package app.gl.effect;

import android.net.Uri;
import android.opengl.GLES20;

import app.gl.effect.layer.GlImageOverlay;

public class RotatingImageFilter extends GlImageOverlay {
    public RotatingImageFilter(Uri uri, int textureUnit){
        // Passes 1 and the caller's unit to the parent. bindUniforms binds inputTextureId on that
        // unit.
        super(uri, 1, textureUnit, 1);
    }
    @Override
    protected void updateLayout(){
        // The factor brings the width to exactly a quarter of the view width and scales the height
        // by the same amount. A view of 1080 and a display of 540x360 give factor 0.5 and 270x180;
        // later calls give factor 1.
        float scaleFactor= getViewWidth() /4f /getDisplayWidth();
        setDisplayWidth(getDisplayWidth() *scaleFactor);
        setDisplayHeight(getDisplayHeight() *scaleFactor);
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
    @Override
    protected String getFragmentShaderSource() {
        // The sample point is the center plus (x-0.5, y-0.5) rotated by angle in radians, after
        // optional mirroring. Texels with alpha 1.0 take the layer alpha, and the rest keep their
        // own.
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
