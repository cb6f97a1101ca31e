/*
 * Draws a background that is a flat colour, a stretched texture, or a texture tiled four times,
 * chosen by the float param passed to the fragment shader. Setting a colour selects mode 0, while
 * setting operations selects 1 for a pattern and 0.5 for anything else, so whichever call comes
 * last decides the mode. updateParams binds loaded textures only outside colour mode, then uploads
 * param and the colour.
 */
package com.velsavex.corephoto.surface.overlay;

import android.graphics.Color;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.bg.pattern.IPattern;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;

public class BgOverlay extends OpenGLOverlay {
    private float r, g, b;

    protected float param;

    public BgOverlay() {
        super("", -1, 0, 1);
        enableScale = false;
        enableRotate = false;
        enableTranslate = false;
        setColor(Color.GRAY);
        param = 0f;
    }

    @Override
    protected void updateParams() {
        // Skipped in colour mode, where the shader ignores the sampler; each texture is bound at
        // its unit and the sampler is pointed there, so with several entries the last one wins.
        if (textureMap.size() > 0 && param != 0) {
            for (int i = 0; i < textureMap.size(); i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureMap.keyAt(i));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureMap.valueAt(i));
                GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), textureMap.keyAt(i));
            }
        }

        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "param"), param);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "color"), r, g, b);
    }

    public void setColor(int color){
        // Splits the packed int into channels, ignoring alpha, and divides by 256, so 0xFF maps to
        // about 0.996; Color.GRAY gives 136/256 ≈ 0.53 for each channel.
        b = (color & 0x000000FF);
        g = (color & 0x0000FF00) >> 8;
        r = (color & 0x00FF0000) >> 16;
        r /= 256;
        g /= 256;
        b /= 256;
        param = 0f;
    }

    @Override
    public void setOperations(IOperation... operations) {
        super.setOperations(operations);
        detectMode(operations);
    }

    /**
     * Only the first operation decides the mode; null or empty input leaves param at its previous
     * value.
     */
    protected void detectMode(IOperation... operations) {
        if (operations != null && operations.length > 0) {
            if (operations[0] instanceof IPattern)
                param = 1f;
            else
                param = 0.5f;
        }
    }

    @Override
    protected String getFragmentShader() {
        // The shader compares param to exact values, so only 0, 0.5 and 1 produce a colour here.
        String fragmentShader = "precision mediump float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform float param;\n" +
                " uniform vec3 color;\n" +
                " void main() { \n" +
                "     if(param==0.0){ gl_FragColor = vec4(color, 1.0); }\n" +
                "     else if(param==0.5){ gl_FragColor = texture2D(inputImageTexture,textureCoordinate); }\n" +
                "     else if(param==1.0){ gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0)); }\n" +
                "}\n";

        return fragmentShader;
    }
}
