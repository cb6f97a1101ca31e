/*
 * Describes a layout template identified only by an index, from which it derives one thumbnail
 * path and two texture paths under the shared folders; the remaining layout members return null,
 * zero or nothing.
 */
package com.velsavex.corephoto.surface.operation.piptemplate;

import android.graphics.Bitmap;

public class Template implements ITemplate
{
    private int index;

    public Template(int index) {
        this.index = index;
    }

    @Override
    public void setThumbSize(int thumbSize)
    {

    }

    public int getIndex()
    {
        return index;
    }

    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public String getThumbPath()
    {
        // For index 3 this gives thumbs/pip/t3.png.
        return THUMB_PATH + "t" + index + ".png";
    }

    @Override
    public Bitmap getThumb()
    {
        return null;
    }

    @Override
    public String getShaderHeader()
    {
        return null;
    }

    @Override
    public String getShaderContent()
    {
        return null;
    }

    @Override
    public String[] getTexturePaths()
    {
        // For index 3 this gives textures/pip/t3.png then textures/pip/f3.png, matching the two
        // parts reported by getPartCount.
        return new String[]{TEXTURE_PATH + "t" + index + ".png", TEXTURE_PATH + "f" + index + ".png"};
    }

    @Override
    public int getStartTextUnitId()
    {
        return 0;
    }

    @Override
    public int getPartCount()
    {
        return 2;
    }
}
