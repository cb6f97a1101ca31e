/*
 * Draws a solid frame of fixed colour around the edge of the overlay's quad and discards every
 * fragment inside it, with the frame's relative width and height uploaded as w and h.
 */
package com.velsavex.corephoto.surface.overlay;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;

public class BorderOverlay extends OpenGLOverlay {
    protected static String SHADER_EDIT_FRAG =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform float w;\n" +
                    " uniform float h;\n" +
                    " void main() { \n" +
                    "  float ds=abs(textureCoordinate.s-0.5);\n" +
                    "  float dt=abs(textureCoordinate.t-0.5);\n" +
                    "  if(ds>(0.5-w) || dt>(0.5-h))" +
                    "{gl_FragColor=vec4(0.617, 0.046, 0.0625, 1.0); }" +
                    "else{discard;}" +
                    "}\n";

    private float w, h;

    public BorderOverlay() {
        super("", -1, -1, -1);
    }

    @Override
    protected void updateParams() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "w"), w);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "h"), h);
    }

    public void setBorderThickness(float thickness){
        // Converts a pixel thickness to a fraction of the scaled image, e.g. 10 on a 500-wide
        // image at scaleX 1 gives w = 0.02, drawing where |s - 0.5| > 0.48; call again after size
        // or scale changes, since only stored fractions are uploaded.
        w = thickness / (getImageWidth() * scaleX);
        h = thickness / (getImageHeight() * scaleY);
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG;
    }
}
