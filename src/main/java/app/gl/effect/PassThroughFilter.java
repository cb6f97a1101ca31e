/*
 * Copies the input sampler's texture to the output unchanged, as a fixed layer that cannot be
 * rotated, moved or scaled.
 */
package app.gl.effect;

import android.opengl.GLES20;

import app.gl.effect.layer.GlImageOverlay;

public class PassThroughFilter extends GlImageOverlay {
    private static String shader = "precision mediump float;\n " +
            "varying vec2 textureCoordinate;\n " +
            "uniform sampler2D inputImageTexture;\n " +
            "void main() { \n" +
            "     gl_FragColor =texture2D(inputImageTexture,textureCoordinate);\n" +
            "}\n";
    public PassThroughFilter(){
        super(null, -1,-1, 1);
        rotatable=false;
        movable=false;
        scalable=false;
    }
    @Override
    protected String getFragmentShaderSource(){
        return shader;
    }
    @Override
    protected void bindUniforms(){
        // Binds every textureUnits entry to its own unit but always points the sampler at unit 1,
        // so the texture to show must be stored under key 1. With no entries, nothing is bound or
        // set.
        if(textureUnits.size()>0){
            if(textureUnits.size()>0) {
                for(int x = 0; x< textureUnits.size(); x++) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnits.keyAt(x));
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureUnits.valueAt(x));
                }
            }
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), 1);
        }
    }
}
