package com.velsavex.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * all opengl overlays, <br/>
 * it holds a draw order buffer, a vertext buffer, a texturesIds buffer, a filter shader , a operation
 */
public class OpenGLOverlay extends Overlay {
    /**
     * Set to 0 when linking fails.
     */
    protected int mProgram;
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    private int mPositionHandle;
    private int mMVPMatrixHandle;
    /**
     * A square over the whole -1..1 device range, drawn as triangles 0-1-2 and 0-2-3.
     */
    private static float squareVertices[] = { -1.0f, 1.0f, // Top Left
            -1.0f, -1.0f, // Bottom Left
            1.0f, -1.0f, // Bottom Right
            1.0f, 1.0f, }; // Top Right

    private final short drawOrder[] = { 0, 1, 2, 0, 2, 3 };
    protected IOperation[] operations;
    // texture ids
    private int[] texturesIds;
    /**
     * The number of entries of texturesIds filled by setOperations.
     */
    private int tIndex;

    protected int textureId;

    /**
     * default src type file
     */
    public OpenGLOverlay(String imagePath, int layer, int order, int textureId) {
        this(imagePath, 0, layer, order, textureId, 1);
    }

    public OpenGLOverlay(String imagePath, int type, int layer, int order, int textureId, int countAddi) {
        super(imagePath, type, DRAW_MODE_FIT);
        this.textureId = textureId;
        // ids of textures loaded by operations
        texturesIds = new int[50];
        // This runs inside the constructor, so getFragmentShader is called before subclass
        // constructors set their fields. operations is still null here. A current GL context is
        // required on this thread.
        initOpenGL();

    }

    @Override
    public void draw() {

        // Add program to OpenGL environment
        GLES20.glUseProgram(mProgram);

        // bind textures and set uniforms
        updateParams();

        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        // The stride is 2 floats of 4 bytes, which is 8 bytes per vertex.
        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);

        // get handle to shape's transformation matrix,uniform matrix define
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");

        // apply the model transformation
        updateMVMatrix();
        // updateMVMatrix must have run first, because it fills mTRSMatrix.
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mTRSMatrix, 0);

        // Draw the square
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        // Disable vertex array

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glUseProgram(0);
    }

    protected String getFragmentShader() {
        return OpenGLESConstants.SHADER_EDIT_FRAG_TEMPLATE;
    }

    private static final int COORDS_PER_VERTEX = 2;
    private final int vertexStride = COORDS_PER_VERTEX * 4;

    private static final String TAG = "OpenGLOverlay";

    /**
     * init buffers and shader program
     */
    public void initOpenGL() {
        // init buffer
        // The vertex buffer.
        ByteBuffer bbVertices = ByteBuffer.allocateDirect(squareVertices.length * 4);
        // Direct buffers handed to GL must use the native byte order.
        bbVertices.order(ByteOrder.nativeOrder());
        vertexBuffer = bbVertices.asFloatBuffer();
        vertexBuffer.put(squareVertices);
        vertexBuffer.position(0);

        // initialize byte bbIndices draw list buffer
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        // On the first call operations is null, so both placeholders become empty.
        setOperations(operations);
    }

    /**
     * read incoming bitmap to texture,create square bbVertices according to original image size and display size
     */
    @Override
    public void load() {

        Bitmap src = null;

        if (imagePath != null && !"".equals(imagePath)) {
            if (getImageSource() == 0) {
                // from a file
                src = AppUtils.readFileBitmap(imagePath, (int) displayWidth, (int) displayHeight);
            } else if (getImageSource() == 1) {
                // from assets
                src = AppUtils.getInstantce().readAssetBitmap(imagePath);
            }

            if (src != null) {
                imageWidth = src.getWidth();
                imageHeight = src.getHeight();
                // The image is bound on unit GL_TEXTURE0 + textureId, the same unit that
                // updateParams gives to inputImageTexture.
                OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, src);
                src.recycle();
            }
        }

        // These run even when nothing was read, so the last image size is kept.
        computeRatio();

        initPos();
    }

    /**
     * collect all shaders and textures, then link them to a program
     *
     * @param ops
     */
    public void setOperations(IOperation... ops) {

        operations = ops;

        String customHeaders = "";
        String customContents = "";

        // This must come before tIndex is reset, because unload uses tIndex.
        unload();
        // reset the count of loaded textures
        tIndex = 0;
        if (operations != null) {
            // load textures
            for (IOperation operation : ops) {
                if (operation.getShaderHeader() != null) {
                    customHeaders += operation.getShaderHeader();
                }
                if (operation.getShaderContent() != null) {
                    customContents += operation.getShaderContent();
                }

                // for other textures
                if (operation.getTexturePaths() != null) {
                    // Each path gets the next unit from getStartTextUnitId. A start of 2 with 3 paths
                    // uses units 2, 3 and 4. updateParams binds them the same way.
                    int texIndex = operation.getStartTextUnitId();
                    int rindex = 0;
                    for (String path : operation.getTexturePaths()) {
                        Bitmap temp = AppUtils.getInstantce().readAssetBitmap(path);
                        int id = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + texIndex + (rindex++), temp);
                        if (id != -1) {
                            texturesIds[tIndex++] = id;
                        } else {
                            return;
                        }
                        temp.recycle();
                    }
                }
            }
        }

        // replace with custom header and content
        String fss = getFragmentShader().replace(OpenGLESConstants.SHADER_HEAD_PLACER, customHeaders).replace(OpenGLESConstants.SHADER_BODY_PLACER, customContents);

        int vertexShader = OpenGLUtils.loadShader(GLES20.GL_VERTEX_SHADER, OpenGLESConstants.SHADER_EDIT_VERT);
        int fragmentShader = OpenGLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fss);

        mProgram = GLES20.glCreateProgram(); // create empty OpenGL ES Program
        GLES20.glAttachShader(mProgram, vertexShader); // add the vertex shader
        // to program
        GLES20.glAttachShader(mProgram, fragmentShader); // add the fragment
        // shader to program
        GLES20.glLinkProgram(mProgram); // creates OpenGL ES program executable

        int[] linkStatus = new int[1];
        // Get the link status.
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);

        // If the link failed, delete the mProgram.
        if (linkStatus[0] != GLES20.GL_TRUE) {

            Log.e(TAG, "Linking Error\n" + "\tLog: " + GLES20.glGetProgramInfoLog(mProgram));
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    @Override
    public void unload() {
        GLES20.glDeleteTextures(tIndex, texturesIds, 0);
    }

    /**
     * for coping with shader , programs
     */
    protected void updateParams() {

        if (operations != null) {
            int i = 0;
            // bind textures
            for (IOperation operation : operations) {
                if (operation.getTexturePaths() != null) {
                    int texOffset = operation.getStartTextUnitId();
                    int ri = 0;
                    for (String path : operation.getTexturePaths()) {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + texOffset + ri++);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturesIds[i++]);
                    }
                }
            }
        }

        // variable name in shader, texture unit
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), textureId);// main texture

        // texture
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture1"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture2"), 2);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture3"), 3);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture4"), 4);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture5"), 5);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture6"), 6);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture7"), 7);

        // The shader samples at sX + s*fW and sY + t*fH. With sX 0.25 and fW 0.5, an s of 1 reads
        // at 0.75.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sX"), sX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sY"), sY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fW"), fW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fH"), fH);
    }

}
