/*
 * An immutable menu entry holding a name, a thumbnail path and a command number; it supplies no
 * shader text, textures or bitmap, so those members return null or 0.
 */
package com.velsavex.corephoto.surface.operation.menu;

import android.graphics.Bitmap;

public class Menu implements IMenu {

    private String name;
    private String thumbPath;
    private int cmd;

    public Menu(String name, String thumbPath, int cmd) {
        this.name = name;
        this.thumbPath = thumbPath;
        this.cmd = cmd;
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * The thumbnail is available only through getThumbPath; no bitmap is kept.
     */
    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderContent() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getStartTextUnitId() {
        return 0;
    }
}
