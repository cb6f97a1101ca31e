/*
 * Creates, fills and deletes GL textures, and compiles shaders, for the editing surfaces. Every
 * texture starts in createTexture, which sets linear filtering and clamp-to-edge and leaves the
 * texture bound on the active unit. createFBOTexture and createTexture(w, h, format) then allocate
 * empty storage, and loadTexture uploads a bitmap, falling back to a drawn error bitmap. Because
 * binding state carries over, the caller picks the texture unit first, and after createFBOTexture
 * the framebuffer stays bound. Errors are read with glGetError after each step and go to the log
 * and the crash reporter.
 */
package com.velsavex.corephoto.surface.util;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import app.error.CrashUtil;

import java.io.File;

/**
 * Every method issues GL calls, so it needs a current GL context on the calling thread. Failures
 * are logged and reported, not thrown; callers still get an id back.
 */
public class OpenGLUtils {
    private static final String TAGGED = "OpenGLUtils: ";

    /**
     * GL_MAX_TEXTURE_SIZE is the largest width or height a texture may have. glTexImage2D with a
     * larger size fails with GL_INVALID_VALUE.
     */
    public static int queryMaxTextureSize() {
        int maxTextureSize[] = new int[1];
        glGetIntegerv(GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // With no current context the query can leave 0, so any non-positive result falls back to
        // 512.
        if (maxTextureSize[0] == 0 || maxTextureSize[0] <= 0) {
            maxTextureSize[0] = 512;
        }
        L.d(TAGGED, "CmGLSV.onSurfaceCreated() maxTextureSize:" + maxTextureSize[0]);
        return maxTextureSize[0];
    }

    /**
     * Logs the oldest pending GL error, if any, with the given label.
     */
    public static void checkGlError(String op) {
        int glError = glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            String s = " OpenGLUtils.checkGlError() " + op + " glError:" + glError;
            L.e(TAGGED, s);
            // The error is only traced, not reported as an exception, unlike in the texture
            // creators below.
            CrashUtil.trace(s);
        }
    }

    /**
     * Create a 2D texture and attach it to the FBO.
     *
     * @param w      desired width of the FBO texture
     * @param h      desired height of the FBO texture
     * @param fboId  the framebuffer to attach the texture to
     * @return the ID of the FBO texture
     */
    public static int createFBOTexture(int w, int h, int fboId) {
        // createTexture leaves the new texture bound to GL_TEXTURE_2D, and glTexImage2D relies on
        // that. A null data pointer allocates w×h RGBA storage without uploading pixels.
        int texture = createTexture();
        // A w or h above queryMaxTextureSize makes this fail, and the framebuffer check below then
        // reports the framebuffer as incomplete.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, w, h,
                0, GL_RGBA, GL_UNSIGNED_BYTE, null);
// Bind the FBO
        glBindFramebuffer(GL_FRAMEBUFFER, fboId);
        // The framebuffer is still bound when this returns, so later draws go into this texture
        // until another framebuffer is bound.
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0,
                GL_TEXTURE_2D, texture, 0);
        // An incomplete framebuffer is only reported. The texture id is still returned.
        int status = glCheckFramebufferStatus(GL_FRAMEBUFFER);
        if (status != GL_FRAMEBUFFER_COMPLETE) {
            String s = " OpenGLUtils.createFBOTexture() Error:" + status;
            L.d(TAGGED, s);
            CrashUtil.trace(s);
            // The Exception is created only to be reported and is never thrown.
            CrashUtil.report(new Exception("OpenGLUtils.createFBOTexture() glError:" + status));
        } else {
            L.d(TAGGED, "\tFBO setup successfully. fboTextureId:" + texture);
        }
        return texture;
    }

    /**
     * Create a external texture - GL_TEXTURE_EXTERNAL_OES
     * CreateOesTexture() instead of createTexture() use  GL_TEXTURE_EXTERNAL_OES
     * The one new texture id is returned in a one-element array.
     */
    public static int[] createOESTextures() {
        // External textures get their content from an EGLImage source, so no storage is allocated
        // here. They accept only linear or nearest filtering and clamp-to-edge wrapping.
        int[] tex = new int[1];
        glGenTextures(1, tex, 0);
        int texture = tex[0];
        // The texture is left bound to GL_TEXTURE_EXTERNAL_OES on the active unit, as
        // createTexture does for GL_TEXTURE_2D.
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
            L.e(TAGGED, s);
            CrashUtil.trace(s);
            CrashUtil.report(new Exception("OpenGLUtils.createOESTexture() glError:" + glError));
        }
        // Callers read the id as tex[0].
        return tex;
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
        // Checked once after all four parameter calls, so a report cannot tell which call failed.
        int glError = glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            String s = " OpenGLUtils.createTexture() " + glError;
            L.e(TAGGED, s);
            CrashUtil.trace(s);
            CrashUtil.report(new Exception("OpenGLUtils.createTexture() glError:" + glError));
        }
        // The id is returned even when an error was reported.
        return texture;
    }

    /**
     * Create a 2D texture with w×h storage of the given format (e.g. GL_RGBA) and no pixels,
     * on the active texture unit, for use as a render target. It is left bound.
     */
    public static int createTexture(int w, int h, int format) {
        int texture = createTexture();
        // ES 2.0 needs the internal format and the pixel format to match, so format is passed as
        // both. For example, GL_RGBA at 1024×768 allocates 1024·768·4 = 3,145,728 bytes.
        glTexImage2D(GL_TEXTURE_2D, 0, format, w, h,
                0, format, GL_UNSIGNED_BYTE, null);
        return texture;
    }

    /**
     * Only positive ids are deleted, so 0 (the default texture) and -1 (the not-created value used
     * here) are skipped.
     */
    public static void deleteTexture2(int texId) {
        // The id is logged before the check, so skipped ids are logged too.
        L.d(TAGGED, "deleteTexture() textureId:" + texId);
        if (texId > 0)
            deleteTextures(new int[]{texId});
    }

    /**
     * Entries are overwritten with -1 after deletion, so ids kept in this same array are skipped
     * by later deleteTexture2 calls. This method itself does no filtering.
     */
    public static void deleteTextures(int[] texIds) {
        // The array belongs to the caller and is changed in place. deleteTexture2 passes a fresh
        // array, so its marking has no effect outside.
        glDeleteTextures(texIds.length, texIds, 0);
        for (int i=0; i<texIds.length;i++) {
            L.d(TAGGED, "deleteTexture:"+texIds[i]);
            texIds[i] = -1; //mark as deleted
        }
    }
    /**
     * Returns 0 on failure, after deleting the shader object; the log, type and full source are
     * traced.
     */
    public static int loadShader(int type, String shaderCode) {
        // The caller must check for a 0 return before attaching the shader, since attaching 0 is a
        // GL error.
        int shader = glCreateShader(type);
        glShaderSource(shader, shaderCode);
        glCompileShader(shader);
        //check if compilation is successful
        int[] compileStatus = new int[1];
        glGetShaderiv(shader, GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] != GLES20.GL_TRUE) { //if compile not success. could be exception in glsl code
            // The info log is read before glDeleteShader, because it cannot be read once the
            // object is gone.
            String log = glGetShaderInfoLog(shader);
            L.e(TAGGED, "glGetShaderInfoLog(): " + log);
            StringBuilder buffer = new StringBuilder();
            buffer.append(" Log:"+log);
            buffer.append(" ShaderId:"+shader);
            buffer.append(" type:"+type);
            buffer.append(" CompileStatus:"+compileStatus[0]);
            buffer.append(" GLSL:"+shaderCode);
            CrashUtil.trace(buffer.toString());
            glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Activates the texture unit (GL_TEXTURE0 + n), then loads the bitmap into a texture bound
     * on it. Returns the texture id, or -1 on failure.
     */
    public static int loadTexture(int textureUnit, Bitmap bitmap) {
        glActiveTexture(textureUnit);
        // The unit stays active after the call, so later binds by the caller land on it too.
        return loadTexture(bitmap);
    }

    /**
     * Loads a bitmap into an OpenGL texture.
     */
    public static int loadTexture(Bitmap bitmap) {
        boolean error = false;
        // Stays -1 when the bitmap is null or recycled, and then nothing is created or uploaded.
        int textureId = -1;
        Bitmap temp = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            textureId = createTexture();
            // A bitmap with no config is rewritten to temp_gif.jpg in the cache folder and decoded
            // again with bounds of 512×512. If that throws, the original bitmap is uploaded as is.
            if (bitmap.getConfig() == null) { //e.g. for gif format bitmap.
                try {
                    File inputCacheFile = new File(System.getProperty("java.io.tmpdir"), "temp_gif.jpg");
                    AppUtils.getInstance().copyImageToFile(bitmap, inputCacheFile.getAbsolutePath());
                    bitmap = AppUtils.readFileBitmap(inputCacheFile.getAbsolutePath(), 512, 512);
                    temp = bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashUtil.report(e);
                }
            }
            // GL_RGBA is used for every config except ALPHA_8, whose single channel goes to
            // GL_ALPHA.
            int bitmapFormat = GLES20.GL_RGBA;
            // ALPHA_8 rows are one byte per pixel, so the default alignment of 4 would misread
            // rows whose width is not a multiple of 4. The alignment is not restored afterwards.
            if (bitmap.getConfig() == Bitmap.Config.ALPHA_8) {
                bitmapFormat = GLES20.GL_ALPHA;
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            }
            // Read before the upload so both failure messages can include them.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            try {
                // Uploads into the texture that createTexture left bound.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapFormat, bitmap, 0);
                int glError = glGetError();
                if (glError != GLES20.GL_NO_ERROR) {
                    error = true;
                    String s = "OpenGLUtils.LoadTexture: bitmap.getConfig():" + bitmap.getConfig() + " bitmapFormat:" + bitmapFormat + " width:" + width + " height:" + height + " glTexImage2D() " + GLUtils.getEGLErrorString(glError);
                    L.e(TAGGED, s);
                    CrashUtil.trace(s);
                    CrashUtil.report(new Exception("OpenGLUtils.loadTexture() glError:" + glError));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception from the upload is handled like a GL error: error is set and the
                // fallback below runs.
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
                bitmap = createErrorBitmap();
                try {
                    // textureId came from createTexture here, so it is positive and really is
                    // deleted.
                    deleteTexture2(textureId);
                    textureId = createTexture();
                    //try same operation again
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap, 0);
                    int glError = glGetError();
                    if (glError != GLES20.GL_NO_ERROR) {
                        String s = "OpenGLUtils.LoadTexture again, still error. " + GLUtils.getEGLErrorString(glError);
                        L.e(TAGGED, s);
                        CrashUtil.trace(s);
                        // -1 tells the caller there is no usable texture, as for a null bitmap.
                        textureId = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashUtil.trace("OpenGLUtils.LoadTexture again, still error. ");
                    CrashUtil.report(e);
                    textureId = -1;
                }
                // Recycled whether or not the fallback upload worked.
                bitmap.recycle();
            }
        }
        L.d(TAGGED, "OpenGLUtils.loadTexture() textureId:" + textureId);
        return textureId;
    }

    /**
     * A 512×512 white bitmap saying the photo could not be loaded.
     */
    private static Bitmap createErrorBitmap() {
        // ARGB_4444 stores 2 bytes per pixel, so this bitmap takes 512·512·2 = 524,288 bytes, half
        // the size of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPaint(paint);
        paint.setTextSize(20f);
        paint.setColor(Color.RED);
        // The text is 20 px high, with baselines at y 30 and 70, so both lines sit near the
        // top-left corner.
        canvas.drawText("Error to load", 10, 30, paint);
        canvas.drawText("Please choose another photo.", 10, 70, paint);
        return bitmap;
    }

}
