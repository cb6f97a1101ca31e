/*
 * Draws its loaded texture over the quad unchanged, with scale, rotate and translate disabled.
 */
package com.velsavex.corephoto.surface.overlay;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;

public class FrameOverlay extends OpenGLOverlay {
    private static String SHADER_EDIT_FRAG =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " void main() { \n" +
                    "     gl_FragColor =texture2D(inputImageTexture,textureCoordinate);\n" +
                    "}\n";

    public FrameOverlay() {
        super("", -1, -1, 1);

        enableRotate = false;
        enableTranslate = false;
        enableScale = false;
    }

    @Override
    protected void updateParams() {
        // With no textures loaded, nothing is bound and no sampler is set; each loaded texture is
        // bound at its own unit, but the sampler is fixed to unit 1, so the image shown is
        // whatever texture sits at unit 1.
        if(textureMap.size()>0) {
            if(textureMap.size()>0) {
                for(int i=0; i<textureMap.size(); i++) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureMap.keyAt(i));
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureMap.valueAt(i));
                }
            }
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 1);
        }
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG;
    }
}
