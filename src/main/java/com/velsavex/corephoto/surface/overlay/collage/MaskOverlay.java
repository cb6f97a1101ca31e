/*
 * Draws a mask over its quad that paints only the corner areas outside rounded-corner arcs and
 * discards every other fragment, so content underneath shows through a rounded window. The corner
 * fill depends on param: a flat color from setColor, or the input texture sampled through a
 * sub-rectangle, through the sX/sY/fW/fH remap, or tiled four times. setOperations picks the
 * texture mode from the first operation. updateParams uploads radius, ratios, mode, color and
 * rectangle on each draw, and calling setColor after setOperations switches back to the flat
 * color.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.bg.pattern.IPattern;
import com.velsavex.corephoto.surface.operation.bg.texture.IBlurOp;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;

public class MaskOverlay extends OpenGLOverlay {

    private float red;
    private float green;
    private float blue;

    private float radius;
    /**
     * Fill mode: 0 is the flat color, and 0.5, 0.25 and 1.0 pick the texture paths in the shader.
     */
    private float param;
    private float ratioW;
    private float ratioH;
    private RectF rectF;
    /**
     * A pixel counts as a corner pixel when it lies within radius*ratioW of a side edge and within
     * radius*ratioH of a top or bottom edge. It is painted when its distance to the arc center,
     * with each axis divided by its ratio, exceeds radius; otherwise it is discarded. Example with
     * radius 0.1 and both ratios 1: (0.01, 0.01) is in the corner box, the center is (0.1, 0.1),
     * and the distance is about 0.127, so the pixel is painted.
     */
    private static final String SHADER_EDIT_FRAG =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform vec3 color;\n" +
                    " uniform float param;\n" +
                    " uniform float ratioW;\n" +
                    " uniform float ratioH;\n" +
                    " uniform float radius;\n" +
                    " uniform vec4 rectf;\n" +
                    " uniform float sX; // start of x and y. \n" +
                    " uniform float sY; \n" +
                    " uniform float fW;  //sample proportionally \n" +
                    " uniform float fH; \n" +
                    " void main() { \n" +
                    " float s=textureCoordinate.s; \n" +
                    " float t=textureCoordinate.t; \n" +
                    " float alpha=0.0; " +
                    "if(abs(s-0.5)>(0.5-radius*ratioW) && abs(t-0.5)>(0.5-radius*ratioH)){\n" +
                    "   float cx, cy;\n" +
                    "   if(s<0.5){cx=radius*ratioW;}else{cx=1.0-radius*ratioW;}\n" +
                    "   if(t<0.5){cy=radius*ratioH;}else{cy=1.0-radius*ratioH;}\n" +
                    "   if(length(vec2((s-cx)/ratioW, (t-cy)/ratioH))>radius){alpha=1.0;}\n " +
                    "}\n" +
                    " if(alpha==1.0){" +
                    "     vec3 texel=color;\n" +
                    "     vec2 coord=vec2(rectf.x+rectf.z*textureCoordinate.s, rectf.y+rectf.w*textureCoordinate.t);\n" +
                    "     if(param==0.5){texel=texture2D(inputImageTexture, coord).rgb;}\n" +
                    "     else if(param==0.25){texel=texture2D(inputImageTexture, vec2(sX+coord.x*fW, sY+coord.y*fH)).rgb;}\n" +
                    "     else if(param==1.0){texel=texture2D(inputImageTexture, fract(coord*4.0)).rgb;}\n" +
                    "     gl_FragColor = vec4(texel, alpha);" +
                    "   }else{discard;}\n" +
                    "}\n";


    public MaskOverlay() {
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
        // setColor also sets param to 0, so a new mask starts with flat gray corners.
        setColor(Color.GRAY);
        param = 0;
        ratioW = ratioH = 1;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setWHRatio(float ratioW, float ratioH) {
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }


    /**
     * set the color for the outer rect.
     */
    public void setColor(int color) {
        // Channels are divided by 256, so 255 becomes about 0.996 and the 0x88 channels of
        // Color.GRAY become 0.53125.
        blue = color & 0xFF;
        green = color >> 8 & 0xFF;
        red = color >> 16 & 0xFF;
        red /= 256;
        green /= 256;
        blue /= 256;
        param = 0;
    }


    /**
     * texture 0 is the input texture.
     */
    @Override
    public void setOperations(boolean isAutoGen, IOperation... ops) {
        super.setOperations(isAutoGen, ops);
        // Only ops[0] decides the mode, and a null or empty array leaves param unchanged.
        if (ops != null && ops.length > 0) {
            if (ops[0] instanceof IBlurOp && ((IBlurOp) ops[0]).isInputPhoto()) {
                param = 0.25f;
            } else if (ops[0] instanceof IPattern) {
                param = 1.0f;
            } else {
                param = 0.5f;
            }
        }
    }

    @Override
    protected void updateParams() {
        // Textures are bound only in a texture mode. Each textureMap key is a texture unit, and
        // the sampler reads unit 0.
        if (textureMap.size() > 0 && param != 0) {
            for (int i = 0; i < textureMap.size(); ++i) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureMap.keyAt(i));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureMap.valueAt(i));
            }
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 0);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sX"), sX);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sY"), sY);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fW"), fW);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fH"), fH);
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "ratioW"), ratioW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "ratioH"), ratioH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "radius"), radius);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "param"), param);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "color"), red, green, blue);
        if (rectF != null) {
            // The shader reads rectf as an origin plus a size, so right and bottom act as width
            // and height, and the y origin becomes 1 - top - bottom. A null rectF uploads nothing.
            GLES20.glUniform4f(GLES20.glGetUniformLocation(mProgram, "rectf"), rectF.left, 1f - rectF.top - rectF.bottom, rectF.right, rectF.bottom);
        }
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG;
    }
}
