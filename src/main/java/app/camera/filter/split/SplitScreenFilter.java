/*
 * Builds a fragment shader that samples the external camera texture and also declares a second 2D
 * texture and an integer mode, choosing a front- or back-camera shader snippet from the saved
 * camera id. Each draw binds the second texture and pushes both uniforms after the base class has
 * bound its own. The three setters only store values, so they must be called before the next draw
 * for the values to take effect.
 */
package app.camera.filter.split;

import android.opengl.GLES20;

import app.AppPrefs;
import app.gl.effect.layer.ShaderOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class SplitScreenFilter extends ShaderOverlay {
    public static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
            " precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            " uniform sampler2D inputImageTextureSplit;\n" +
            " uniform int splitMode;\n" +
            OpenGLESConstants.HEADERS +
            OpenGLESConstants.SHADER_PART_CAMERA_PLACER +
            OpenGLESConstants.SHADER_HEAD_PLACER +
            "void main() { \n" +
            " float coordY=getCoordY(textureCoordinate.s);\n" +
            " float coordX=getCoordX(textureCoordinate.t);\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            OpenGLESConstants.SHADER_BODY_PLACER +
            "  gl_FragColor= vec4(texel, alpha); \n}\n";
    private int splitTextureUnit;
    private int splitTextureId;
    private int splitMode;

    @Override
    protected String getFragmentShaderSource() {
        String shader = FRAGMENT_SHADER;
        // Camera id 1 swaps the placeholder for the front-camera snippet, and any other id gets
        // the back-camera snippet, so the program has to be rebuilt after the camera changes.
        if (AppPrefs.getInstance().getCameraId() == 1) {
            shader = shader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
        } else {
            shader = shader.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
        }
        return shader;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // The unit chosen here must equal the integer given to the sampler uniform below; for
        // example, unit 2 activates GL_TEXTURE2 and the sampler receives 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + splitTextureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, splitTextureId);
        // Uniform locations are looked up again on every bind, and a name the linked program lacks
        // yields -1, which OpenGL silently ignores.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTextureSplit"), splitTextureUnit);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "splitMode"), splitMode);
    }

    public void setSplitTextureId(int splitTextureId) {
        this.splitTextureId = splitTextureId;
    }

    public void setSplitTextureUnit(int splitTextureUnit) {
        this.splitTextureUnit = splitTextureUnit;
    }

    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }

}
