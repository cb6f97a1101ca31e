/*
 * Draws one image on a full-view quad with a shader program assembled from filter pieces.
 * buildProgram splices each Texture's description into the fragment template's head placeholder
 * and its title into the body placeholder, loads any extra textures into textureUnits keyed by
 * unit, then compiles and links. onSizeChanged decodes the image and uploads it as the input
 * texture. draw uses the program, lets bindUniforms bind textures and set layout uniforms from
 * OverlayLayout, applies the transform matrix and draws two triangles. Both GL steps need a
 * current GL context on the calling thread.
 */
package app.gl.effect.layer;

import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.SparseIntArray;

import app.error.CrashUtil;
import com.velsavex.corephoto.surface.util.OpenGLUtils;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import app.gl.op.Texture;
import app.gl.render.BaseGLSV;
import com.velsavex.corephoto.log.L;
import app.util.AssetBitmapLoader;
import app.util.BitmapIO;
import effects.filter.EffectControl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GlImageOverlay extends OverlayLayout {
    private static float[] vertexCoords;
    private static final short[] drawOrder = {(short) 0, (short) 1, (short) 2, (short) 0, (short) 2, (short) 3};
    private static FloatBuffer vertexBuffer;
    private static ShortBuffer indexBuffer;
    protected Texture[] filters;
    /**
     * The value -1 means there is no input texture, and bindUniforms then binds nothing at
     * textureUnit.
     */
    protected int inputTextureId = -1;
    protected boolean loaded;
    protected int originalTextureId;
    protected int programId = -1;
    /**
     * Unit index for the input image, passed straight from the constructor.
     */
    protected int textureUnit;
    /**
     * Maps a texture unit index to a GL texture name for extra filter textures; bindUniforms binds
     * each one before drawing.
     */
    protected SparseIntArray textureUnits = new SparseIntArray();

    static {
        // Quad corners in clip space, two floats each, ordered top-left, bottom-left,
        // bottom-right, top-right. drawOrder splits them into triangles 0-1-2 and 0-2-3.
        vertexCoords = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f};
        // GL reads vertex data from native memory, so the buffers are direct and in native byte
        // order, at 4 bytes per float and 2 per short. position(0) rewinds after put so that
        // drawing starts at the first element.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        ((Buffer) vertexBuffer).position(0);
        if (indexBuffer == null) {
            byteBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2);
            byteBuffer.order(ByteOrder.nativeOrder());
            indexBuffer = byteBuffer.asShortBuffer();
            indexBuffer.put(drawOrder);
            ((Buffer) indexBuffer).position(0);
        }
    }

    public GlImageOverlay() {
        this(null, 2, -1, 1);
    }

    /**
     * Deletes every texture name held in the map, then empties it.
     */
    private void releaseTextureUnits() {
        if (this.textureUnits.size() > 0) {
            int[] ids = new int[this.textureUnits.size()];
            for (int i = 0; i < this.textureUnits.size(); i++) {
                ids[i] = this.textureUnits.valueAt(i);
            }
            OpenGLUtils.deleteTextures(ids);
            this.textureUnits.clear();
        }
    }

    /**
     * Replaces the map's entries with copies of the given ones. Textures held before are dropped
     * from the map but not deleted here.
     */
    public void setTextureUnits(SparseIntArray textureIds) {
        this.textureUnits.clear();
        for (int i = 0; i < textureIds.size(); i++) {
            this.textureUnits.put(textureIds.keyAt(i), textureIds.valueAt(i));
        }
    }

    @Override
    public void draw() {
        if (this.programId != 0) {
            GLES20.glUseProgram(this.programId);
            bindUniforms();
            int position = GLES20.glGetAttribLocation(this.programId, "vPosition");
            GLES20.glEnableVertexAttribArray(position);
            // Two floats per vertex with an 8-byte stride, read from the shared static buffer.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
            int u_matrix = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");
            // Rebuilt on every draw so that position, rotation and scale changes show at once.
            updateTransformMatrix();
            GLES20.glUniformMatrix4fv(u_matrix, 1, false, this.transformMatrix, 0);
            // Mode 4 is GL_TRIANGLES and 5123 is GL_UNSIGNED_SHORT; the six indices give two
            // triangles.
            GLES20.glDrawElements(4, drawOrder.length, 5123, indexBuffer);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glUseProgram(0);
        }
    }

    protected String getFragmentShaderSource() {
        return OpenGLESConstants.SHADER_EDITOR_FRAG_TEMPLATE;
    }

    public int getOriginalTextureId() {
        return this.originalTextureId;
    }

    public SparseIntArray getTextureUnits() {
        return this.textureUnits;
    }

    public int getTextureUnit() {
        return this.textureUnit;
    }

    protected String getVertexShaderSource() {
        return OpenGLESConstants.SHADER_EDIT_VERT;
    }

    public void rebuildProgram() {
        buildProgram(true, this.filters);
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Units run from the filter's index upward, one per path. For example, index 2 with three
     * paths fills units 2, 3 and 4.
     */
    protected void loadFilterTextures(Texture filter) {
        int index = filter.getIndex();
        String[] texturePaths = filter.getTexturePaths();
        int length = texturePaths.length;
        int position = 0;
        int pathIndex = 0;
        while (pathIndex < length) {
            String texturePath = texturePaths[pathIndex];
            int nextPosition = position + 1;
            int unit = position + index;
            // A custom entry asks the EffectControl for a texture name, using the 1-based path
            // position, and stores it as is. A result of -1 stops loading the rest of this
            // filter's paths.
            if (texturePath.equals("TEXTURE_CUSTOM_LOAD") && (filter instanceof EffectControl)) {
                int levelCount = ((EffectControl) filter).getLevelCount(nextPosition);
                if (levelCount != -1) {
                    this.textureUnits.put(unit, levelCount);
                } else {
                    return;
                }
            } else {
                Bitmap bitmap = AssetBitmapLoader.loadAsset(texturePath);
                // A missing asset is skipped but still uses up its unit, so that unit stays unset.
                if (bitmap != null) {
                    int loadTexture = OpenGLUtils.loadTexture(bitmap);
                    // An upload failure stops the remaining paths of this filter. The bitmap is
                    // recycled in both branches once the upload has been tried.
                    if (loadTexture == -1) {
                        bitmap.recycle();
                        return;
                    } else {
                        this.textureUnits.put(unit, loadTexture);
                        bitmap.recycle();
                    }
                }
            }
            pathIndex++;
            position = nextPosition;
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void buildProgram(boolean init, Texture... filters) {
        int i = 0;
        this.filters = filters;
        // With init, the old extra textures are deleted and reloaded below. Without it, the map is
        // only emptied, nothing is reloaded, and the previous GL textures stay alive.
        if (init) {
            releaseTextureUnits();
        } else {
            textureUnits.clear();
        }
        String headers = "";
        String bodys = "";
        if (filters != null) {
            Texture[] filterArray = filters;
            int count = filterArray.length;
            int filterIndex = 0;
            while (filterIndex < count) {
                Texture filter = filterArray[filterIndex];
                if (filter != null) {
                    if (filter.getDescription() != null) {
                        headers = headers + filter.getDescription();
                    }
                    if (filter.getTitle() != null) {
                        bodys = bodys + filter.getTitle();
                    }
                    if (init && filter.getTexturePaths() != null) {
                        loadFilterTextures(filter);
                    }
                }
                filterIndex++;
            }
        }
        // Pieces are joined in filter order, so descriptions "A" and "B" give the head "AB". Null
        // filters and null parts are skipped.
        String fragmentShaderSource = getFragmentShaderSource().replace(OpenGLESConstants.SHADER_HEAD_PLACER, headers).replace(OpenGLESConstants.SHADER_BODY_PLACER, bodys);
        // 35633 and 35632 are GL_VERTEX_SHADER and GL_FRAGMENT_SHADER. A result of 0 marks a
        // compile failure, but linking is still attempted.
        int vertexShader = OpenGLUtils.loadShader(35633, getVertexShaderSource());
        int fragmentShader = OpenGLUtils.loadShader(35632, fragmentShaderSource);
        boolean loadError = false;
        if (vertexShader == 0 || fragmentShader == 0) {
            i = 1;
            loadError = true;
        }
        this.programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.programId, vertexShader);
        GLES20.glAttachShader(this.programId, fragmentShader);
        GLES20.glLinkProgram(this.programId);
        int[] linkStatus = new int[1];
        // 35714 is GL_LINK_STATUS. On failure programId becomes 0 so that draw skips this overlay,
        // and the info log and shader source are recorded.
        GLES20.glGetProgramiv(this.programId, 35714, linkStatus, 0);
        if (linkStatus[0] != 1) {
            loadError = true;
            String error = GLES20.glGetProgramInfoLog(this.programId);
            L.d("OpenGLOverlay", error);
            this.debugLog.append(" LinkStatus:").append(linkStatus[0]);
            this.debugLog.append(" LinkError:").append(error);
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
            L.e("OpenGLOverlay", fragmentShaderSource);
        }
        // Shaders can be deleted once linked, because the program keeps what it needs.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // debugLog keeps growing across builds, so each report carries everything logged since
        // construction.
        if (loadError || i != 0) {
            L.d("OpenGLOverlay", "Set Operation Error");
            L.d("OpenGLOverlay", this.debugLog.toString());
            CrashUtil.trace(this.debugLog.toString());
            CrashUtil.report(new Exception("Set Operation Error"));
        }
    }

    public void setFilters(Texture... filters) {
        buildProgram(true, filters);
    }

    public void unload2() {
        L.d("OpenGLOverlay", "unload()");

        OpenGLUtils.deleteTexture2(this.inputTextureId);
        OpenGLUtils.deleteTexture2(this.originalTextureId);
    }

    /**
     * Must run while programId is in use, as draw arranges, because glUniform calls target the
     * current program.
     */
    protected void bindUniforms() {
        Texture[] textureArr = this.filters;
        if (textureArr != null) {
            for (Texture filter : textureArr) {
                // EffectControl filters set their own uniforms first, given the image's display
                // size.
                if (filter instanceof EffectControl) {
                    ((EffectControl) filter).setAdjustment(this.programId, getimageWidth(), getimageHeight());
                }
            }
        }
        if (this.textureUnits.size() > 0) {
            for (int i = 0; i < this.textureUnits.size(); i++) {
                // Keys are unit indices, so key 3 binds to GL_TEXTURE3.
                GLES20.glActiveTexture(this.textureUnits.keyAt(i) + GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureUnits.valueAt(i));
            }
        }
        // The input is bound after the extras, so it wins if textureUnit equals a filter's unit.
        if (this.inputTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + this.textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.inputTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture"), this.textureUnit);
        }
        // Samplers inputImageTexture1 to 7 are always pointed at units 1 to 7. GL ignores a
        // location of -1, so names the shader lacks have no effect.
        for (int i2 = 1; i2 <= 7; i2++) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, "inputImageTexture" + i2), i2);
        }
        // The crop window, fit scale, flips, base rotation and alpha all come from OverlayLayout's
        // current state.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "sX"), getTexOffsetX());
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "sY"), getTexOffsetY());
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "fW"), getfitScaleX());
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "fH"), getFitScaleY());
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "flipH"), this.horizontalFlip);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "flipV"), this.verticalFlip);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "angle"), this.baseRotation);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "alpha"), getAlpha());
    }

    /**
     * width and height are the view's size and are used only to cap the decode size.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        Bitmap bitmap = null;
        Uri imagePath = getImagePath();
        int loadMode = getLoadMode();
        if (imagePath != null) {
            L.d("OpenGLOverlay", "load(): imagePath:" + imagePath);
            // Only modes 0 and 1 load an image. Other modes, such as 2 from the no-argument
            // constructor, leave the textures unchanged.
            if (loadMode == 0) {
                // Decodes at most three times the view's longer side, capped by the GL limit. For
                // example, a 1080 by 1920 view asks for 5760, reduced to maxTextureSize if that is
                // smaller.
                int maxSize = Math.min(Math.max(height, width) * 3, BaseGLSV.maxTextureSize);
                bitmap = BitmapIO.readBitmap2(imagePath, maxSize, maxSize);
            } else if (loadMode == 1) {
                bitmap = AssetBitmapLoader.loadFromUri(imagePath);
            }
            // If decoding fails, loaded and both texture ids keep their previous values.
            if (bitmap != null) {
                // The bitmap size becomes both the display size that layout works from and the
                // source size used by rotate90 and effects.
                setimageWidth(bitmap.getWidth());
                setimageHeight(bitmap.getHeight());
                float bitmapHeight;
                setSourceWidth(bitmap.getWidth());
                bitmapHeight = bitmap.getHeight();
                setSourceHeight(bitmapHeight);
                // Input and original start as the same texture; EffectOverlay later repoints
                // inputTextureId between its own slots.
                this.originalTextureId = this.inputTextureId = OpenGLUtils.loadTexture(bitmap);
                setLoaded(true);
                bitmap.recycle();
            }
        }
    }

    /**
     * Uses load mode 0 and fit mode 1; the second argument is stored as textureUnit.
     */
    public GlImageOverlay(Uri imagePath, int bitmapRequestType) {
        this(imagePath, 0, bitmapRequestType, 1);
    }

    public GlImageOverlay(Uri imagePath, int loadMode, int textureUnit, int fitMode) {
        super(imagePath, loadMode, fitMode);
        this.textureUnit = textureUnit;
    }
}
