/*
 * Base for mirror layouts: it stores grid rows and columns, a cascade count, a display index and
 * the camera and half-effect flags, and builds names and thumbnail paths from them. Its
 * getShaderContent fills the placeholder in a subclass-provided fragTemp with one of two sampling
 * lines, chosen by isCamera. The layout classes shown override that method and read isCamera and
 * halfEffect directly. Set the flags before calling getShaderContent, because the text is rebuilt
 * on every call.
 */
package com.velsavex.corephoto.surface.operation.mirror;

import android.graphics.Bitmap;

public abstract class AbstractMirror implements IMirror {
    /**
     * The camera line passes t to getCoordX and s to getCoordY, the reverse of the editor line
     * below.
     */
    private static final String LINE_CAMERA      = "texel = texture2D(inputImageTexture, vec2(getCoordX(t), getCoordY(s))).rgb;\n";
    private static final String LINE_EDITOR      = "texel = texture2D(inputImageTexture,vec2(getCoordX(s), getCoordY(t))).rgb;\n";

    protected int rows;
    protected int cols;

    protected static final String MIRROR_PLACER = "{MIRROR_PLACER}";

    protected String fragTemp;

    private int cascadeCount;

    protected int index;
    private String thumbFileType;

    protected boolean halfEffect;

    protected boolean isCamera;
    protected String thumbFileName;

    public AbstractMirror(int rows, int cols) {
        this(rows, cols, 1);
    }

    /**
     * The two-argument constructor uses a cascade count of 1, and both constructors default to
     * .png thumbnails.
     */
    public AbstractMirror(int rows, int cols, int cascadeCount) {
        this.rows = rows;
        this.cols = cols;
        this.thumbFileType = ".png";
        this.cascadeCount = cascadeCount;
    }

    public void setThumbFileType(String thumbFileType) {
        this.thumbFileType = thumbFileType;
    }

    /**
     * For example, thumbFileName ContainerLR gives thumbs/mirrors/ContainerLR.png.
     */
    public String getThumbPath() {
        return "thumbs/mirrors/" + thumbFileName + thumbFileType;
    }

    public Bitmap getThumb() {
        return null;
    }

    public void setIsCamera(boolean isCamera) {
        this.isCamera = isCamera;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setHalfEffect(boolean halfEffect) {
        this.halfEffect = halfEffect;
    }

    @Override
    public String getName() {
        return "M-" + index;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getRows() {
        return rows;
    }

    @Override
    public int getCols() {
        return cols;
    }

    @Override
    public int getStartTextUnitId() {
        return 0;
    }

    @Override
    public int getCascadeCount() {
        return cascadeCount;
    }

    @Override
    public void setCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
    }

    @Override
    public String getShaderContent() {
        // Stays empty when no template was set, so the caller gets "" rather than null.
        String frag = "";
        if (fragTemp != null) {
            if (isCamera) {
                frag = fragTemp.replace(MIRROR_PLACER, LINE_CAMERA);
            } else {
                frag = fragTemp.replace(MIRROR_PLACER, LINE_EDITOR);
            }
        }
        return frag;
    }
}
