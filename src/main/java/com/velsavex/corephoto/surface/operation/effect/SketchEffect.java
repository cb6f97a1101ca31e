/*
 * Supplies a GLSL effect that turns each pixel into a gray sketch tone by comparing it with its
 * 5x5 neighbourhood, along with the Java step that feeds that shader its uniforms. getShaderHeader
 * returns the uniform declarations and an effect(vec3) function. updateParams writes
 * singleStepOffset and strength into a linked program and records that program, so the uniforms
 * are written once per program rather than on every call.
 */
package com.velsavex.corephoto.surface.operation.effect;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class SketchEffect extends AbstractEffect {

    /**
     * Last program whose uniforms were written; starts at 0.
     */
    private int program;

    /**
     * The result is contour*alpha + (1-alpha)*gray1, where contour is the pixel's gray divided by
     * the gray of the per-channel maximum over 25 samples, and threshold is the mean gray of those
     * samples. For example, gray1 0.3 and threshold 0.6 give 0.5, so alpha = max(0.5, 0.5) = 0.5.
     * The function reads textureCoordinate, inputImageTexture, getCoordX and getCoordY, so those
     * names must be declared before this header.
     */
    public String getShaderHeader() {
        return "\n" +
                "uniform vec2 singleStepOffset; \n" +
                "uniform float strength;\n" +
                "\n" +
                "const highp vec3 W = vec3(0.299,0.587,0.114);\n" +
                "\n" +
                "\n" +
                "vec3 effect(vec3 texel){\n" +
                "float threshold = 0.0;\n" +
                "//pic1\n" +
                "   vec4 oralColor = vec4(texel, 1.0); \n" +
                "\n" +
                "//pic2\n" +
                "vec3 maxValue = vec3(0.,0.,0.);\n" +
                "\n" +
                "for(int i = -2; i<=2; i++)\n" +
                "{\n" +
                "for(int j = -2; j<=2; j++)\n" +
                "{\n" +
                "vec2 xy=textureCoordinate+singleStepOffset*vec2(i,j);\n" +
                "vec4 tempColor = texture2D(inputImageTexture, vec2(getCoordX(xy.y), getCoordY(xy.x)) );\n" +
                "maxValue.r = max(maxValue.r,tempColor.r);\n" +
                "maxValue.g = max(maxValue.g,tempColor.g);\n" +
                "maxValue.b = max(maxValue.b,tempColor.b);\n" +
                "threshold += dot(tempColor.rgb, W); \n" +
                "}\n" +
                "}\n" +
                "//pic3\n" +
                "float gray1 = dot(oralColor.rgb, W);\n" +
                "\n" +
                "//pic4\n" +
                "float gray2 = dot(maxValue, W);\n" +
                "\n" +
                "//pic5\n" +
                "float contour = gray2 > 0.0 ? gray1 / gray2 : 1.0;\n" +
                "\n" +
                "threshold = threshold / 25.;\n" +
                "float alpha = max(strength,gray1>=threshold?1.0:(gray1/threshold));\n" +
                "\n" +
                "float result = contour * alpha + (1.0-alpha)*gray1;\n" +
                "\n" +
                "return vec3(result,result,result);\n" +
                "} ";

    }

    /**
     * Lists no lookup textures; the result is null, not the empty array that SweetsEffect returns.
     */
    public String[] getTexturePaths() {
        return null;
    }

    /**
     * Zero sizes are skipped so that 1/sw and 1/sh never divide by zero, and the program is not
     * recorded then, so a later call with real sizes still writes the uniforms. Example: sw 1080
     * and sh 1920 give singleStepOffset (1/1080, 1/1920). Strength is always written as 0.5.
     */
    public void updateParams(int program, float sw, float sh) {
        if (this.program != program && sw != 0 && sh != 0) {
            GLES20.glUniform2fv(GLES20.glGetUniformLocation(program, "singleStepOffset"), 1, FloatBuffer.wrap(new float[] { 1.0f / sw, 1.0f / sh }));
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "strength"), 0.5f);
            this.program = program;
        }
    }

}
