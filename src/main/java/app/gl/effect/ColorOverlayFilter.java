/*
 * Draws a layer as a flat color, as a cropped and optionally flipped texture, or as that cropped
 * region tiled four times. The float blend, passed to the shader as param, chooses the mode.
 * setColor picks the flat color and returns to color mode, while setFilters hands the textures to
 * the parent and then updateOverlayType picks a textured mode from the first texture's type.
 * bindUniforms pushes the mode, color, flip flags and crop rectangle each time it runs.
 */
package app.gl.effect;

import android.graphics.RectF;
import android.opengl.GLES20;

import app.gl.effect.layer.GlImageOverlay;
import app.gl.op.Texture;
import texture.file.FileTexture;

public class ColorOverlayFilter extends GlImageOverlay {
    /**
     * Shader mode: 0 is flat color, 0.5 is cropped sampling with flips, and 1 is cropped sampling
     * tiled four times. The shader tests exact equality, and a subclass adds 0.25.
     */
    protected float blend;
    /**
     * Normalized crop region. The shader uses left and top as the start, and right and bottom as
     * spans multiplied by the coordinate, so the default 0,0,1,1 covers the whole texture.
     */
    private RectF cropRect;
    private float red, green, blue;
        /**
         * The layer is fixed in place: it cannot be scaled, rotated or moved. It starts in
         * flat-color mode with a mid gray and a full-texture crop.
         */
        public ColorOverlayFilter(){
            super(null, -1, 0, 1);
            scalable=false;
            rotatable=false;
            movable=false;
            setColor(0xFF888888);
            blend= 0;
            cropRect =new RectF(0,0,1f,1f);
        }

    @Override
    protected String getFragmentShaderSource() {
        // Tiled mode multiplies the cropped coordinate by 4 and keeps the fraction, so 0.3 becomes
        // 1.2 and then 0.2, and the region repeats four times per axis. A flip value of 1.0 turns
        // s into 1-s through mix.
        return "precision mediump float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n " +
                "uniform float param;\n " +
                "uniform vec3 color;\n " +
                "uniform float flipH;\n "+
                "uniform float flipV;\n "+
                "uniform vec4 rectf;\n "+
                "void main() { \n" +
                "     if(param==0.0){ gl_FragColor = vec4(color, 1.0); }\n "+
                "    else if(param==0.5){ " +
                "         float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n"+
                "         float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                "\t        float coordX= rectf.x + xx*rectf.z;\n" +
                "\t        float coordY= rectf.y + yy*rectf.w;\n"+
                "         gl_FragColor = texture2D(inputImageTexture,vec2(coordX, coordY));" +
                "       }\n" +
                "     else if(param==1.0){ " +
                "\t        float coordX= rectf.x + textureCoordinate.s*rectf.z;\n" +
                "\t        float coordY= rectf.y + textureCoordinate.t*rectf.w;\n"+
                "         gl_FragColor = texture2D(inputImageTexture, fract(vec2(coordX, coordY)*4.0));" +
                "        }\n}\n";
    }

    @Override
    public void setFilters(Texture... params) {
        super.setFilters(params);
        // Runs after the parent has taken the textures, so the mode follows the first texture
        // passed. A subclass override is dispatched here too.
        updateOverlayType(params);
    }
    @Override
    protected void bindUniforms(){
        // -1 means no input texture. In that case only textureUnits entries, if any, are bound.
        if(inputTextureId!=-1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), textureUnit);
        }
        // Extra textures are bound only in a textured mode. Each pass points the same sampler at a
        // new unit, so the sampler ends up reading the last entry's unit.
        if(textureUnits.size()>0 && blend!=0) {
            for(int i=0;i<textureUnits.size(); i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnits.keyAt(i));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureUnits.valueAt(i));
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), textureUnits.keyAt(i));
            }
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "param"), blend);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "color"), red, green, blue);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipH"), horizontalFlip);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipV"), verticalFlip);
        int rf= GLES20.glGetUniformLocation(programId, "rectf");
        GLES20.glUniform4f(rf, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
    }
    protected void updateOverlayType(Texture... textures){
        // A null or empty argument leaves the current mode unchanged.
        if(textures!=null && textures.length > 0 ){
            if (textures[0] instanceof FileTexture) {
                blend = 1;
            } else {
                blend = 0.5f;
            }
        }
    }
    public void resetCropRect(){
        cropRect.left=0;
        cropRect.top=0;
        cropRect.bottom=1;
        cropRect.right=1;
    }
    public void setColor(int color){
        // Unpacks an ARGB int and ignores the alpha byte. 0xFF888888 gives 0x88 = 136 per channel,
        // which is then divided by 256 to 0.53125.
        blue = color & 255;
        green = (color >> 8) & 255;
        red = (color >> 16) & 255;
        red = red /256f;
        green = green /256f;
        blue = blue /256f;
        // Any color change switches the layer back to flat-color mode.
        blend =0;
    }
    /**
     * Copies the four values, so later edits to the caller's RectF do not carry over. A null rect
     * throws.
     */
    public void setCropRect(RectF rect){
        cropRect.left= rect.left;
        cropRect.top= rect.top;
        cropRect.right= rect.right;
        cropRect.bottom= rect.bottom;
    }
}
