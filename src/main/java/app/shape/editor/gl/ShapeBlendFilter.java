/*
 * Draws the shape editor's blend, combining an image texel with a pattern texel that the isColor
 * uniform takes from a solid color or a pattern texture, around placeholder tokens for header and
 * body code. The constructor taking only an index sets cropToFill, so getFragmentShaderSource
 * returns the camera (OES) shader with a front or back camera part. The other constructor serves
 * the editor and starts in blur mode. The setters only store values; bindUniforms uploads them, so
 * changes take effect on the next draw.
 */
package app.shape.editor.gl;

import android.opengl.GLES20;

import app.config.AppPrefs;
import app.gl.effect.layer.GlImageOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * Blending filter for shape mask editor
 */
public class ShapeBlendFilter extends GlImageOverlay {

    /**
     * 2D shader: the image is read through the crop window sX, sY, fW, fH. isColor 1.0 uses the
     * solid color, 0.1 samples the pattern once over the view, and 0.0 tiles it four times per
     * axis. 0.5 reads no pattern and instead discards fragments where channelR exceeds 0.5.
     */
    private static String fragmentShader =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    OpenGLESConstants.HEADERS +
                    OpenGLESConstants.SHADER_HEAD_PLACER+
                    " uniform float splitV; \n" +
                    " uniform float isColor;\n" +
                    " uniform vec3 patternColor;\n" +
                    " vec3 patternTexel; \n" +
                    " float channelR;\n" +
                    "void main() { \n" +
                    "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
                    "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    " if(isColor==1.0){patternTexel=patternColor;}else if(isColor==0.1){patternTexel = texture2D(inputImageTexture7, textureCoordinate).rgb;} else if(isColor==0.0){patternTexel = texture2D(inputImageTexture7, fract(textureCoordinate*4.0)).rgb;}\n"
                    + OpenGLESConstants.SHADER_BODY_PLACER +
                    " if(isColor==0.5 && channelR>0.5){discard;}\n" +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    /**
     * Camera shader: coordinates come from getCoordX and getCoordY, fed the t and s components
     * respectively, supplied by the camera part substituted in getFragmentShaderSource. Any
     * isColor other than 1.0 tiles the pattern, and no fragment is discarded.
     */
    private static String fragmentShaderOes =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform samplerExternalOES inputImageTexture;\n" +
                    OpenGLESConstants.HEADERS +
                    " uniform float splitV; \n" +
                    " uniform float isColor;\n" +
                    " uniform vec3 patternColor;\n" +
                    " vec3 patternTexel; \n" +
                    " float channelR;\n" +
                    OpenGLESConstants.SHADER_PART_CAMERA_PLACER +
                    OpenGLESConstants.SHADER_HEAD_PLACER+
                    "void main() { \n" +
                    " float coordY=getCoordY(textureCoordinate.s);\n" +
                    " float coordX=getCoordX(textureCoordinate.t);\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
                    + "if(isColor==1.0){patternTexel=patternColor;}else{patternTexel = texture2D(inputImageTexture7, fract(textureCoordinate*4.0)).rgb;}\n"
                    +OpenGLESConstants.SHADER_BODY_PLACER +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    /**
     * Number n whose sampler inputImageTexture<n> bindUniforms points at texture unit n.
     */
    private int imageIndex;

    private float splitValue;
    /**
     * Uploaded as isColor and compared by exact value in the shaders and in ShapeEditorGLSV. A
     * value other than 0, 0.1, 0.5 or 1 matches no branch of the 2D shader.
     */
    private float colorMode;

    private float patternRed;
    private float patternGreen;
    private float patternBlue;
    private int textureId;
    /**
     * Texture unit for textureId, bound only when the 2D shader is in use.
     */
    private int textureUnit2;

    /**
     * Camera constructor: rotation is the only gesture allowed and the split starts at 0.5.
     * colorMode stays 0, which the camera shader treats as a tiled pattern.
     */
    public ShapeBlendFilter(int imageIndex) {
        cropToFill = true;
        this.imageIndex = imageIndex;
        movable = false;
        rotatable = true;
        scalable = false;
        splitValue = 0.5f;
    }

    @Override
    protected String getFragmentShaderSource() {
        if (cropToFill) {
            String fragmentSource = fragmentShaderOes;
            AppPrefs prefs = AppPrefs.getInstance();
            // Mode 1 in the app preferences picks the front camera part; any other mode picks the
            // back camera part.
            if (prefs.getMode() == 1)
                return fragmentSource.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
            else
                return fragmentSource.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
        } else {
            return fragmentShader;
        }
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // inputImageTexture7 is set to unit 0 first, and the next call can overwrite it. With
        // imageIndex 7, as in the preview, it ends on unit 7. The editor's index 1 leaves
        // inputImageTexture7 on 0 and sets inputImageTexture1 to 1.
        int loc = GLES20.glGetUniformLocation(programId, "inputImageTexture7");
        GLES20.glUniform1i(loc, 0);
        loc = GLES20.glGetUniformLocation(programId, "inputImageTexture" + imageIndex);
        GLES20.glUniform1i(loc, imageIndex);
        loc = GLES20.glGetUniformLocation(programId, "isColor");
        GLES20.glUniform1f(loc, colorMode);

        // The image texture is bound only for the non-OES shader; the camera frame comes from the
        // OES texture. Both shaders read the split and the solid color.
        if (!cropToFill) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            loc = GLES20.glGetUniformLocation(programId,
                    "inputImageTexture");
            GLES20.glUniform1i(loc, textureUnit2);
        }

        loc = GLES20.glGetUniformLocation(programId,
                "splitV");
        GLES20.glUniform1f(loc, splitValue);

        loc = GLES20.glGetUniformLocation(programId,
                "patternColor");
        GLES20.glUniform3f(loc, patternRed, patternGreen, patternBlue);

    }

    public float getColorMode() {
        return colorMode;
    }

    public void setColorMode(float colorMode){
        this.colorMode=colorMode;
    }

    /**
     * Split a packed RGB color into its scaled components
     */
    public void setPatternColor(int colorValue) {
        // Bits 16 to 23 give red, 8 to 15 green and 0 to 7 blue, and any alpha bits are dropped.
        // Each is then divided by 256, so 0x00FF8040 gives red 255/256, green 0.5 and blue 0.25.
        patternBlue = colorValue & 0x000000FF;
        patternGreen = (colorValue >> 8) & 0x000000FF;
        patternRed = (colorValue >> 16) & 0x000000FF;

        patternRed = patternRed / 256;
        patternGreen = patternGreen / 256;
        patternBlue = patternBlue / 256;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setTextureUnit(int textureUnit) {
        this.textureUnit2 = textureUnit;

    }

    public void setSplitValue(float splitValue) {
        this.splitValue = splitValue;
    }

    /**
     * Editor constructor: the pattern unit goes to the base class and is kept as imageIndex.
     * Offsets are set to 0, fit scales to 1, and colorMode to 0.5.
     */
    public ShapeBlendFilter(String imageUrl, int patternTextureUnit) {
        super(null, 0, patternTextureUnit, 1);
        texOffsetX = 0;
        texOffsetY = 0;
        fitScaleX = 1;
        fitScaleY = 1;
        imageIndex = patternTextureUnit;
        colorMode=0.5f;
    }

}
