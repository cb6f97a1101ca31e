/*
 * Base for overlays that draw one textured quad through a shader program. The program is built
 * from a fragment template plus the header and body snippets of a list of operations.
 * setOperations() joins those snippets, loads the operations' textures into textureMap keyed by
 * texture unit, and compiles and links the program. load() decodes the main image into textureId.
 * draw() uses the program, calls updateParams() to bind textures and set uniforms, uploads the
 * transform matrix and draws two triangles; the quad's vertex and index buffers are static and
 * shared by all instances.
 */
package com.velsavex.corephoto.surface.overlay.base;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.IEffect;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OpenGLOverlay extends Overlay {
    protected static final String TAG = "OpenGLOverlay";
    /**
     * Direct buffers in native byte order, which Android's GLES20 calls need for client-side
     * vertex and index arrays.
     */
    private static FloatBuffer vertexBuffer;
    private static ShortBuffer drawListBuffer;
    private static final int COORDS_PER_VERTEX = 2;
    /**
     * Triangles 0-1-2 and 0-2-3 cover the quad; its corners are top-left, bottom-left,
     * bottom-right and top-right in clip space before the matrix is applied.
     */
    private static final short drawOrder[] = {0, 1, 2, 0, 2, 3};
    private static float squareVertices[] = {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f};


    static {
        if (vertexBuffer == null) {
            ByteBuffer bb = ByteBuffer.allocateDirect(squareVertices.length * 4);
            bb.order(ByteOrder.nativeOrder());
            vertexBuffer = bb.asFloatBuffer();
            vertexBuffer.put(squareVertices);
            ((Buffer) vertexBuffer).position(0);
        }

        if (drawListBuffer == null) {
            ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
            dlb.order(ByteOrder.nativeOrder());
            drawListBuffer = dlb.asShortBuffer();
            drawListBuffer.put(drawOrder);
            ((Buffer) drawListBuffer).position(0);
        }
    }


    protected int textureUnitId;

    /**
     * Maps a texture unit to a texture name for the operations' extra textures; these are rebound
     * on every draw.
     */
    protected SparseArray<Integer> textureMap = new SparseArray<>();

    /**
     * Holds -1 until a program is built and 0 after a failed link; draw() skips only the 0 case.
     */
    protected int mProgram = -1;
    protected int textureId = -1;

    protected IOperation operations[];

    public OpenGLOverlay() {
        this("", 2, -1, 1);
    }

    public OpenGLOverlay(String imagePath, int textureUnitId) {
        this(imagePath, 0, textureUnitId, 1);
    }

    public OpenGLOverlay(String imagePath, int imgSrc, int textureUnitId, int drawMode) {
        super(imagePath, imgSrc, drawMode);
        this.textureUnitId = textureUnitId;
    }

    /**
     * Rebuilds the program from the current operations without loading textures, and empties
     * textureMap without deleting its textures; addTextureMap() can refill it afterwards.
     */
    public void initOpenGL() {
        setOperations(false, operations);
    }

    /**
     * Frees the textures loaded for the previous operations, then loads the new operations'
     * textures while rebuilding the program.
     */
    public void setOperations(IOperation... operations) {
        setOperations(true, operations);
    }

    public void setOperations(boolean isLoadTexture, IOperation... operations) {
        this.operations = operations;
        String shaderHeader = "";
        String shaderContent = "";

        if (isLoadTexture) {
            unloadOpTextures();
        } else {
            textureMap.clear();
        }


        if (operations != null) {
            // Null entries are skipped, and snippets are joined in array order, so a later
            // operation's code follows an earlier one's in the shader.
            for (IOperation op : operations) {
                if (op == null) {
                    continue;
                }
                if (op.getShaderHeader() != null) {
                    shaderHeader += op.getShaderHeader();
                }
                if (op.getShaderContent() != null) {
                    shaderContent += op.getShaderContent();
                }
                if (isLoadTexture) {
                    if (op.getTexturePaths() != null) {
                        loadOpTextures(op);
                    }
                }
            }
        }


        String fragmentS = getFragmentShader();
        // Each placeholder is replaced wherever it occurs; with no operations, both are replaced
        // by empty strings.
        fragmentS = fragmentS.replace(OpenGLESConstants.SHADER_HEAD_PLACER, shaderHeader);
        fragmentS = fragmentS.replace(OpenGLESConstants.SHADER_BODY_PLACER, shaderContent);

        String vertexS = getVertexShader();

        int vertexShader = OpenGLUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexS);
        int fragmentShader = OpenGLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentS);


        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link, the info log and the final fragment source are logged and mProgram
        // becomes 0, which makes draw() return at once.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            L.e(TAG, "Linking Error" + "\n\tLog: " + GLES20.glGetProgramInfoLog(mProgram));
            L.d(TAG, fragmentS);
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        // Deleting the shaders after linking only flags them; GL frees them together with the
        // program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
    }

    @Override
    public void draw() {
        if (mProgram == 0) {
            return;
        }

        GLES20.glUseProgram(mProgram);
        // Uniforms and bindings are set after glUseProgram, because uniform calls apply to the
        // program in use.
        updateParams();

        int mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                COORDS_PER_VERTEX * 4, vertexBuffer);


        int mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        // Refreshes mTRSMatrix from the overlay's transform before it is uploaded as uMVPMatrix.
        updateMVMatrix();
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mTRSMatrix, 0);


        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        GLES20.glDisableVertexAttribArray(mPositionHandle);

        GLES20.glUseProgram(0);
    }

    /**
     * Runs on each draw. Effect operations set their own uniforms first; then textureMap and the
     * main texture are bound, and then the shared uniforms are set. glGetUniformLocation returns
     * -1 for a name the linked shader lacks, and glUniform calls at -1 are ignored, so every
     * shader can be sent this full set.
     */
    protected void updateParams() {
        if (operations != null) {
            for (IOperation op : operations) {
                if (op == null) {
                    continue;
                }
                if (op instanceof IEffect) {
                    ((IEffect) op).updateParams(mProgram, getImageWidth(), getImageHeight());
                }
            }
        }

        if (textureMap.size() > 0) {
            for (int i = 0; i < textureMap.size(); i++) {
                // Each entry goes to GL_TEXTURE0 plus its key, so an entry stored under key 3 is
                // bound to GL_TEXTURE3.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureMap.keyAt(i));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureMap.valueAt(i));
            }
        }

        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnitId);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), textureUnitId);
        }

        // Sampler inputImageTextureN is fixed to unit N, so an operation texture stored under key
        // N is read through inputImageTextureN.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture1"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture2"), 2);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture3"), 3);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture4"), 4);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture5"), 5);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture6"), 6);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture7"), 7);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sX"), sX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sY"), sY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fW"), fW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fH"), fH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "flipH"), flipH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "flipV"), flipV);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "angle"), fragAngle);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "alpha"), alpha);


    }

    /**
     * Paths go to consecutive units from the operation's start unit, so a start unit of 3 with two
     * paths uses units 3 and 4. The entry TEXTURE_CUSTOM_LOAD asks the effect to build the texture
     * and passes its 1-based position. A result of -1 ends the loop and leaves the later paths
     * unloaded. A bitmap that fails to decode is skipped but still uses up its unit.
     */
    protected void loadOpTextures(IOperation op) {
        IEffect iEffect;
        int btx = op.getStartTextUnitId();
        String[] texturePaths = op.getTexturePaths();
        int i = 0;
        for (String bmName : texturePaths) {
            i++;
            int textUnitId = btx + i - 1;
            if (bmName.equals("TEXTURE_CUSTOM_LOAD") && op instanceof IEffect) {
                iEffect = (IEffect) op;
                int textureId = iEffect.loadTexture(i);
                if (textureId == -1) {
                    return;
                }
                // put() on a unit that is already in the map replaces the stored name without
                // deleting the earlier texture.
                textureMap.put(textUnitId, textureId);
            } else {
                Bitmap bitmap = AppUtils.getInstance().readAssetBitmap(bmName);
                if (bitmap != null) {
                    int textureId = OpenGLUtils.loadTexture(bitmap);
                    if (textureId == -1) {
                        bitmap.recycle();
                        return;
                    }
                    textureMap.put(textUnitId, textureId);
                    bitmap.recycle();
                }
            }

        }
    }

    private void unloadOpTextures() {
        if (textureMap.size() > 0) {
            int[] textureIds = new int[textureMap.size()];
            for (int i = 0; i < textureMap.size(); i++) {
                textureIds[i] = textureMap.valueAt(i);
            }
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureMap.clear();
        }
    }

    @Override
    public void load(int requiredWidth, int requiredHeight) {
        String imagePath = getImagePath();
        int imageSource = getImageSource();
        if (imagePath != null && !"".equals(imagePath)) {
            L.d(TAG, "load(): imagePath:" + imagePath);
            Bitmap bitmap = null;
            // 0: file on storage, 1: asset
            if (imageSource == 0) {
                bitmap = AppUtils.readFileBitmap(imagePath, requiredWidth, requiredHeight);
            } else if (imageSource == 1) {
                bitmap = AppUtils.getInstance().readAssetBitmap(imagePath);
            }
            if (bitmap != null) {
                // The current and the original size both come from the decoded bitmap;
                // EditorOverlay passes the original size to its effects.
                setImageWidth(bitmap.getWidth());
                setImageHeight(bitmap.getHeight());
                setImageOrgWidth(bitmap.getWidth());
                setImageOrgHeight(bitmap.getHeight());
                textureId = OpenGLUtils.loadTexture(bitmap);
                // The bitmap is recycled once it is uploaded, so only the GL texture keeps the
                // pixels.
                bitmap.recycle();
            }
        }
    }

    @Override
    public void unload() {
        L.d(TAG, "unload()");
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    protected String getFragmentShader() {
        return OpenGLESConstants.SHADER_EDITOR_FRAG_TEMPLATE;
    }

    protected String getVertexShader() {
        return OpenGLESConstants.SHADER_EDIT_VERT;
    }


    /**
     * Returns the live map rather than a copy, so changes made through it alter this overlay's
     * bindings.
     */
    public SparseArray<Integer> getTextureMap() {
        return textureMap;
    }

    /**
     * Replaces this overlay's entries with the other map's unit-to-name pairs; the texture names
     * are shared, so both overlays bind the same GL textures.
     */
    public void addTextureMap(SparseArray<Integer> textureMap) {
        this.textureMap.clear();
        for (int i = 0; i < textureMap.size(); i++) {
            this.textureMap.put(textureMap.keyAt(i), textureMap.valueAt(i));
        }
    }
}
