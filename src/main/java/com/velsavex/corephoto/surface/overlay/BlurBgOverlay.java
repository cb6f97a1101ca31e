/*
 * Extends the background overlay with a photo mode: when the first operation is a blur op flagged
 * as using the input photo, its image is read through AppUtils, blurred by BlurUtils with a
 * strength derived from splitV, and uploaded at the op's start unit. The shader samples a window
 * given by sX, sY, fW and fH with optional flips for photo and plain texture modes, while pattern
 * and colour modes behave as in the parent.
 */
package com.velsavex.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BlurUtils;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.bg.texture.IBlurOp;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class BlurBgOverlay extends BgOverlay {
    /**
     * Fraction of MAX_BLUR_VALUE passed to the blur, e.g. the default 0.2 gives (int)(0.2 * 50) =
     * 10; changing it only takes effect the next time loadOpTextures runs, because the blur is
     * baked into the uploaded texture.
     */
    private float splitV;
    private static final int MAX_BLUR_VALUE = 50;

    public BlurBgOverlay(){
        super();
        // Starts in photo mode 0.25, which the shader samples through the window just like 0.5.
        param = 0.25f;
        splitV = 0.2f;
    }

    public void setIsFBO(){
        // Sets flipV to 1 so the shader reads t mirrored as 1 - t.
        flipV = 1f;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    public float getSplitV() {
        return splitV;
    }

    @Override
    protected void updateParams() {
        // The parent first binds textures and uploads param and colour; the window and flip values
        // are then added on the same program.
        super.updateParams();

        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sX"), sX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sY"), sY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fW"), fW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fH"), fH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "flipH"), flipH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "flipV"), flipV);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "angle"), fragAngle);
    }

    @Override
    protected void detectMode(IOperation... operations) {
        if(operations != null && operations.length>0) {
            // A blur op using the input photo forces mode 0.25; any other first operation falls
            // back to the parent's pattern or texture choice, and null or empty input leaves param
            // unchanged.
            if(operations[0] instanceof IBlurOp && ((IBlurOp) operations[0]).isInputPhoto()) {
                param = 0.25f;
            }
            else
                super.detectMode(operations);
        }
    }

    @Override
    protected void loadOpTextures(IOperation op) {
        if(op instanceof IBlurOp && ((IBlurOp)op).isInputPhoto()) {
            String imagePath = op.getTexturePaths()[0];
            Bitmap bitmap = AppUtils.readFileBitmap(imagePath, 256, 256);
            // A null read stores no texture, so textureMap gets no entry for this op.
            if (bitmap != null) {
                // Image and original sizes come from the bitmap before isCamera and updateWH run,
                // and the resulting sX, sY, fW and fH are logged right after.
                setImageWidth(bitmap.getWidth());
                setImageHeight(bitmap.getHeight());
                setImageOrgWidth(bitmap.getWidth());
                setImageOrgHeight(bitmap.getHeight());

                isCamera = true;
                updateWH((int) getDisplayWidth(), (int) getDisplayHeight());

                L.d("OpenGLOverlay", "loadOpTextures() sX:"+sX + " sY:"+sY + " fW:"+fW + " fH:"+fH);

                // blur the bitmap
                BlurUtils.doBlurJniBitMap(bitmap, (int)(splitV * MAX_BLUR_VALUE), true);

                // The bitmap is recycled immediately after upload, so it must not be used
                // afterwards; a returned -1 stores nothing.
                int textureId = OpenGLUtils.loadTexture(bitmap);
                bitmap.recycle();
                if (textureId != -1)
                    textureMap.put(op.getStartTextUnitId(), textureId);
            }
        }
        else {
            // Non-photo textures use the full image, with the window at the origin and scale 1, so
            // coordX and coordY equal the possibly flipped texture coordinates.
            sY = 0;
            sX = 0;
            fH = 1;
            fW = 1;
            super.loadOpTextures(op);
        }
    }

    @Override
    protected String getFragmentShader() {
         // In modes 0.25 and 0.5, with sX 0.1 and fW 0.8, s = 0 samples at 0.1 and s = 1 at 0.9;
         // mode 1 tiles with fract(coord * 4) and ignores the window and flips.
         String fragmentShader = "precision mediump float;\n" +
                 " varying vec2 textureCoordinate;\n" +
                 " uniform sampler2D inputImageTexture;\n" +
                 " uniform vec3 color;\n" +
                 " uniform float param;\n" +

                 " uniform float sX; // start of x and y. \n" +
                 " uniform float sY; \n" +
                 " uniform float fW;  //sample proportionally \n" +
                 " uniform float fH; \n" +
                 " uniform float flipH;\n" +
                 " uniform float flipV;\n" +
                 " uniform float angle;\n" +

                 " void main() { \n" +

                " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
                " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                "\tfloat coordX= sX+ xx*fW;\n" +
                "\tfloat coordY= sY+ yy*fH;\n" +

                 " if(param==0.0){ gl_FragColor = vec4(color, 1.0); }\n" +
                 " else if(param==0.5 || param==0.25){ gl_FragColor = texture2D(inputImageTexture, vec2(coordX, coordY)); }\n" +
                 " else if(param==1.0){ gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0)); }\n" +
                 "}\n";
        return fragmentShader;
    }
}
