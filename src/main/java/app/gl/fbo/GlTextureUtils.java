package app.gl.fbo;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.render.BaseGLSV;
import app.util.BitmapIO;
import app.util.FileUtils;

import app.log.Logger;
import app.error.CrashUtil;

import java.io.File;

/**
 * Every method issues GL calls, so it needs a current GL context on the calling thread. Failures
 * are logged and reported, not thrown; callers still get an id back.
 */
public class GlTextureUtils {
    private static final String TAGGED = "OpenGLUtils: ";

    public static void queryMaxTextureSize() {
        int maxTextureSize[] = new int[1];
        glGetIntegerv(GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // With no current context the query can leave 0, so any non-positive result falls back to
        // 512.
        if (maxTextureSize[0] == 0 || maxTextureSize[0] <= 0) {
            maxTextureSize[0] = 512;
        }
        BaseGLSV.maxTextureSize = maxTextureSize[0];
        Logger.logDebug(TAGGED, "CmGLSV.onSurfaceCreated() maxTextureSize:" + BaseGLSV.maxTextureSize);
    }

    /**
     * Create a 2D texture and attach it to the FBO.
     *
     * @param w      desired width of the FBO texture
     * @param h      desired height of the FBO texture
     * @param fboId  the framebuffer to attach the texture to
     * @param buffer collects error details
     * @return the ID of the FBO texture
     */
    public static int createFboTexture(int w, int h, int fboId, StringBuilder buffer) {
        // createTexture leaves the new texture bound to GL_TEXTURE_2D, and glTexImage2D relies on
        // that. A null data pointer allocates w×h RGBA storage without uploading pixels.
        int texture = createTexture();
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, w, h,
                0, GL_RGBA, GL_UNSIGNED_BYTE, null);
// Bind the FBO
        glBindFramebuffer(GL_FRAMEBUFFER, fboId);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0,
                GL_TEXTURE_2D, texture, 0);
        // An incomplete framebuffer is only reported. The texture id is still returned, and buffer
        // is written to only in this case.
        int status = glCheckFramebufferStatus(GL_FRAMEBUFFER);
        if (status != GL_FRAMEBUFFER_COMPLETE) {
            String s = " OpenGLUtils.createFBOTexture() Error:" + status;
            Logger.logDebug(TAGGED, s);
            buffer.append(" OpenGLUtils.createFBOTexture():" + s);
            CrashUtil.trace(buffer.toString());
            CrashUtil.report(new Exception("OpenGLUtils.createFBOTexture() glError:" + status));
        } else {
            Logger.logDebug(TAGGED, "\tFBO setup successfully. fboTextureId:" + texture);
        }
        return texture;
    }

    /**
     * Create a external texture - GL_TEXTURE_EXTERNAL_OES
     * CreateOesTexture() instead of createTexture() use  GL_TEXTURE_EXTERNAL_OES
     */
    public static int createOesTexture(StringBuilder buffer) {
        // External textures get their content from an EGLImage source, so no storage is allocated
        // here. They accept only linear or nearest filtering and clamp-to-edge wrapping.
        int[] tex = new int[1];
        glGenTextures(1, tex, 0);
        int texture = tex[0];
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture);
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        // glGetError returns the oldest pending flag, so an error left by an earlier, unrelated
        // call can be reported here.
        int glError = glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            String s = " OpenGLUtils.createOESTexture() " + glError;
            buffer.append(s);
            Logger.logError(TAGGED, s);
            CrashUtil.trace(buffer.toString());
            CrashUtil.report(new Exception("OpenGLUtils.createOESTexture() glError:" + glError));
        }
        return texture;
    }

    /**
     * Create regular texture - GL_TEXTURE_2D
     * CreateOesTexture() instead of createTexture() use  GL_TEXTURE_EXTERNAL_OES
     */
    private static int createTexture() {
        // There are no mipmaps, so the min filter must not use mipmapping or the texture is
        // incomplete. Clamp-to-edge also lets ES 2.0 sample sizes that are not powers of two. The
        // texture is left bound for the caller.
        int[] tex = new int[1];
        glGenTextures(1, tex, 0);
        int texture = tex[0];
        glBindTexture(GL_TEXTURE_2D, texture);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        int glError = glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            String s = " OpenGLUtils.createTexture() " + glError;
            Logger.logError(TAGGED, s);
            CrashUtil.trace(s);
            CrashUtil.report(new Exception("OpenGLUtils.createTexture() glError:" + glError));
        }
        return texture;
    }

    /**
     * Only positive ids are deleted, so 0 (the default texture) and -1 (the not-created value used
     * here) are skipped.
     */
    public static void deleteTexture2(int texId) {
        Logger.logDebug(TAGGED, "deleteTexture() textureId:" + texId);
        if (texId > 0)
            deleteTextures(new int[]{texId});
    }

    /**
     * Entries are overwritten with -1 after deletion, so ids kept in this same array are skipped
     * by later deleteTexture2 calls. This method itself does no filtering.
     */
    public static void deleteTextures(int[] texIds) {
        glDeleteTextures(texIds.length, texIds, 0);
        for (int i=0; i<texIds.length;i++) {
            Logger.logDebug(TAGGED, "deleteTexture:"+texIds[i]);
            texIds[i] = -1; //mark as deleted
        }
    }
    /**
     * Returns 0 on failure, after deleting the shader object; the log, type and full source go
     * into buffer. buffer is also appended to on success.
     */
    public static int compileShader(int type, String shaderCode, StringBuilder buffer) {
        int shader = glCreateShader(type);
        glShaderSource(shader, shaderCode);
        glCompileShader(shader);
        //check if compilation is successful
        int[] compileStatus = new int[1];
        glGetShaderiv(shader, GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] != GLES20.GL_TRUE) { //if compile not success. could be exception in glsl code
            String log = glGetShaderInfoLog(shader);
            Logger.logError(TAGGED, "glGetShaderInfoLog(): " + log);
            buffer.append(" Log:"+log);
            buffer.append(" ShaderId:"+shader);
            buffer.append(" type:"+type);
            buffer.append(" CompileStatus:"+compileStatus[0]);
            buffer.append(" GLSL:"+shaderCode);
            glDeleteShader(shader);
            shader = 0;
        }
        buffer.append(" shader:"+shader);
        return shader;
    }

    /**
     * Loads a bitmap into an OpenGL texture.
     */
    public static int loadTexture(Bitmap bitmap) {
        boolean error = false;
        int textureId = -1;
        Bitmap temp = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            textureId = createTexture();
            // A bitmap with no config is rewritten to a cache file and decoded again with bounds
            // of 512×512. If that throws, the original bitmap is uploaded as is.
            if (bitmap.getConfig() == null) { //e.g. for gif format bitmap.
                try {
                    File inputCacheFile = FileUtils.getCacheFile("temp_gif.jpg");
                    BitmapIO.writeBitmap2(bitmap, inputCacheFile.getAbsolutePath());
                    bitmap = BitmapIO.readBitmap2(Uri.fromFile(inputCacheFile), 512, 512);
                    temp = bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashUtil.report(e);
                }
            }
            int bitmapFormat = GLES20.GL_RGBA;
            // ALPHA_8 rows are one byte per pixel, so the default alignment of 4 would misread
            // rows whose width is not a multiple of 4. The alignment is not restored afterwards.
            if (bitmap.getConfig() == Bitmap.Config.ALPHA_8) {
                bitmapFormat = GLES20.GL_ALPHA;
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            try {
                // Uploads into the texture that createTexture left bound.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapFormat, bitmap, 0);
                int glError = glGetError();
                if (glError != GLES20.GL_NO_ERROR) {
                    error = true;
                    String s = "OpenGLUtils.LoadTexture: bitmap.getConfig():" + bitmap.getConfig() + " bitmapFormat:" + bitmapFormat + " width:" + width + " height:" + height + " glTexImage2D() " + GLUtils.getEGLErrorString(glError);
                    Logger.logError(TAGGED, s);
                    CrashUtil.trace(s);
                    CrashUtil.report(new Exception("OpenGLUtils.loadTexture() glError:" + glError));
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
                CrashUtil.trace("OpenGLUtils.LoadTexture(): bitmap.getConfig():" + bitmap.getConfig() + " width:" + width + " height:" + height + " bitmapFormat:" + bitmapFormat);
                CrashUtil.report(e);
            }
            // Only the decoded copy is recycled, and only after the upload.
            if (temp != null && !temp.isRecycled())
                temp.recycle();

            // The failed texture is deleted and the error bitmap is uploaded into a fresh texture.
            // That bitmap is recycled afterwards because the upload has already copied its pixels.
            if (error) { //if failed, load an error bitmap instead.
                bitmap = BitmapIO.createErrorBitmap();
                try {
                    deleteTexture2(textureId);
                    textureId = createTexture();
                    //try same operation again
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap, 0);
                    int glError = glGetError();
                    if (glError != GLES20.GL_NO_ERROR) {
                        String s = "OpenGLUtils.LoadTexture again, still error. " + GLUtils.getEGLErrorString(glError);
                        Logger.logError(TAGGED, s);
                        CrashUtil.trace(s);
                        textureId = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashUtil.trace("OpenGLUtils.LoadTexture again, still error. ");
                    CrashUtil.report(e);
                    textureId = -1;
                }
                bitmap.recycle();
            }
        }
        Logger.logDebug(TAGGED, "OpenGLUtils.loadTexture() textureId:" + textureId);
        return textureId;
    }

}
