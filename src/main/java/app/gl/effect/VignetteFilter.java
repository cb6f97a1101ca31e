/*
 * Paints a fixed-color frame along the layer's edges and discards the interior, so the content
 * below shows through. setBorderSize turns a pixel width into the fractions the shader compares
 * against.
 */
package app.gl.effect;

import android.opengl.GLES20;

import app.gl.effect.layer.GlImageOverlay;

public class VignetteFilter extends GlImageOverlay {
    /**
     * A fragment belongs to the frame when its distance from the center exceeds 0.5-w in s or
     * 0.5-h in t. With w 0.02, s below 0.02 or above 0.98 is colored.
     */
    protected static String shader =  "precision mediump float;\n " +
            "varying vec2 textureCoordinate;\n " +
            "uniform float w;\n " +
            "uniform float h;\n " +
            "void main() { \n " +
            " float ds=abs(textureCoordinate.s-0.5);\n " +
            " float dt=abs(textureCoordinate.t-0.5);\n " +
            " if(ds>(0.5-w) || dt>(0.5-h)){gl_FragColor=vec4(0.617, 0.046, 0.0625, 1.0); }else{discard;}" +
            "}\n";

    private float borderX;
    private float borderY;


    public VignetteFilter(){
            super(null,-1, -1, -1);
    }
    @Override
    protected String getFragmentShaderSource(){
         return shader;
    }
    @Override
    protected void bindUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "w"), borderX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "h"), borderY);
    }

    /**
     * Divides by displayed size times scale, so 20 px on a 1000 px width at scale 1 gives 0.02.
     * Call it again after the size or scale changes.
     */
    public void setBorderSize(float pixels){
        borderX =pixels/ (getDisplayWidth() * scale);
        borderY=pixels /(getDisplayHeight() * scale);
    }
}
