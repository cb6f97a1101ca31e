/*
 * Fixed overlay that draws only the four corner pieces lying outside a rounded rectangle's arcs
 * and discards every other pixel. Those pieces are filled either with a flat color or with pixels
 * sampled from the input texture. setInputs picks the sampling mode from the type of the first
 * input, while setColor switches back to a flat color, so whichever of the two is called last
 * decides the fill. bindUniforms sends the corner radius, per-axis ratios, color, mode and crop
 * rectangle to the shader on each draw.
 */
package app.gl.overlay;

import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.gl.effect.layer.GlImageOverlay;
import app.gl.op.Texture;
import texture.blur.BlurState;
import texture.file.FileTexture;

public class GlRoundRectMaskLayer extends GlImageOverlay {
    private float radius;
    private float red, green, blue;
    private float ratioW, ratioH;
    /**
     * Shader mode: 0 is a flat color, 0.5 samples the texture directly, 0.25 samples with offset
     * and fit scale, and 1 tiles the texture 4 times per axis.
     */
    private float sourceMode;
    private RectF cropRect;

    public GlRoundRectMaskLayer() {
        super();
        // The mask stays fixed: it cannot be moved, rotated or scaled, and it starts gray with
        // equal ratios.
        this.movable = false;
        this.rotatable = false;
        this.scalable = false;
        setColor(Color.GRAY);
        sourceMode = 0.0f;
        ratioH = ratioW = 1.0f;
    }


    @Override
    public void setInputs(boolean reuse, Texture... textures) {
        super.setInputs(reuse, textures);
        if (textures != null && textures.length > 0) {
            // Only the first texture decides the mode; an empty or null array leaves the current
            // mode unchanged.
            if (textures[0] instanceof BlurState && ((BlurState) textures[0]).isUriMode()) {
                sourceMode = 0.25f;
            } else if (textures[0] instanceof FileTexture) {
                sourceMode = 1f;
            } else {
                sourceMode = 0.5f;
            }
        }
    }

    @Override
    protected String getFragmentShaderSource() {
        // A pixel is kept only when it lies in a corner box and outside the circle centred one
        // radius in from both edges; e.g. radius 0.1 with ratioW 1 gives boxes at s < 0.1 or s >
        // 0.9 and circle centres at s = 0.1 or 0.9.
        return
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
                        "   if(length(vec2((s-cx)/ratioW, (t-cy)/ratioH))>radius){alpha=1.0;}\n" +
                        " }\n" +
                        " if(alpha==1.0){ " +
                        "    vec3 texel=color;\n" +
                        "     vec2 coord=vec2(rectf.x+rectf.z*textureCoordinate.s, rectf.y+rectf.w*textureCoordinate.t);\n" +
                        "     if(param==0.5){texel=texture2D(inputImageTexture, coord).rgb;}\n" +
                        "     else if(param==0.25){texel=texture2D(inputImageTexture, vec2(sX+coord.x*fW, sY+coord.y*fH)).rgb;}\n" +
                        "     else if(param==1.0){texel=texture2D(inputImageTexture, fract(coord*4.0)).rgb;}\n" +
                        "     gl_FragColor = vec4(texel, alpha);  " +
                        " }else{discard;}\n" +
                        "}\n";
    }

    @Override
    protected void bindUniforms() {
        // Textures and their offset and fit uniforms are bound only when there are texture units
        // and the mode is not flat color; the sampler always reads unit 0.
        if (textureUnits.size() > 0) {
            if (sourceMode != 0) {
                for (int i = 0; i < textureUnits.size(); i++) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnits.keyAt(i));
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureUnits.valueAt(i));
                }
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), 0);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sX"), this.texOffsetX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sY"), this.texOffsetY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fW"), this.fitScaleX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fH"), this.fitScaleY);
            }
        }
        // Ratios, radius, mode and color are sent on every draw, whatever the fill mode.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "ratioW"), ratioW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "ratioH"), ratioH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "radius"), radius);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "param"), sourceMode);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "color"), red, green, blue);
        // The shader uses the third and fourth values as scale factors on the texture coordinate;
        // when no crop rectangle is set, the rectf uniform is not updated on that draw.
        if(cropRect !=null){
            int gp = GLES20.glGetUniformLocation(programId, "rectf");
            GLES20.glUniform4f(gp, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        }
    }

    /**
     * The alpha byte is ignored, and channels are divided by 256; e.g. Color.GRAY's 0x88 (136)
     * becomes 0.53125. Calling this also switches the fill back to flat color.
     */
    public void setColor(int color) {
        blue = color & 0xff;
        green = (color >> 8) & 0xff;
        red = (color >> 16) & 0xff;
        red/=256.0f;
        green/=256.0f;
        blue/=256.0f;
        sourceMode = 0.0f;
    }

    /**
     * Given in texture-coordinate units, before the ratios scale it per axis.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    /**
     * Scale the radius separately on each axis so the corners can stay circular on a non-square
     * layer; e.g. ratioH 0.5 halves the corner height.
     */
    public void setRatio(float ratioW, float ratioH) {
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }
}
