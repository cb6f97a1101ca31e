/*
 * Draws a collage part with a border that can fade to transparent. setBlurDis stores the fade
 * width in a field, and updateParams sends it as the blurDis uniform on every draw after the
 * parent's own uniforms. getFragmentShader replaces the parent's shader with one that computes the
 * fade and takes the lower of it and the incoming alpha.
 */
package com.velsavex.corephoto.surface.overlay.blender;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.collage.PartFOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * A freely placed collage photo whose edges fade out instead of carrying a border, so photos that
 * overlap blend into each other.
 */
public class BlenderPartFOverlay extends PartFOverlay {
    /**
     * Samples like PartFOverlay. With blurDis > 0, alpha fades toward the border as in
     * BlenderPhotoOverlay: at blurDis 0.1 and s = 0.95, smoothstep gives 0.5.
     */
    private static String SHADER_FBO_FRAG_TEMPLATE = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float blurDis;\n" +
            OpenGLESConstants.HEADERS +
            OpenGLESConstants.SHADER_HEAD_PLACER +
            "void main() { \n" +
            " float xx=mix(1.0 - textureCoordinate.s, textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            "  texel = texture2D(inputImageTexture, vec2(xx, yy)).rgb;\n" +
            " float alpha2=1.0;\n" +
            " if(blurDis>0.0){" +
            "     float xDis= abs(textureCoordinate.s-0.5);\n" +
            "     float yDis= abs(textureCoordinate.t-0.5);\n" +
            "     float maxDis= max(xDis, yDis);\n" +
            "     float alpha1= smoothstep(0.0, blurDis, 0.5-maxDis);\n" +
            "     alpha2= min (alpha1, alpha);\n" +
            " }\n" +
            OpenGLESConstants.SHADER_BODY_PLACER +
            " gl_FragColor= vec4(texel, alpha2); \n" +
            "}\n";

    /**
     * Defaults to 0, so the fade is off until setBlurDis is called; a negative value also leaves
     * it off, because the shader tests blurDis > 0.
     */
    private float blurDis;

    public BlenderPartFOverlay(Context context, String imagePath, int id) {
        super(context, imagePath, id);
    }

    /**
     * Width of the fade as a fraction of the photo, 0 for none.
     */
    public void setBlurDis(float blurDis) {
        this.blurDis = blurDis;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // Set after super so it joins the same program's uniforms; a -1 location from a shader
        // without blurDis would be ignored by GL.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "blurDis"), blurDis);
    }

    @Override
    protected String getFragmentShader() {
        // The horizontal mix here starts from 1 - s, the reverse of BlenderPhotoOverlay, so flipH
        // = 0 samples the mirrored coordinate.
        return SHADER_FBO_FRAG_TEMPLATE;
    }
}
