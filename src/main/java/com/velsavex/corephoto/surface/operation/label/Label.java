/*
 * Holds a label's thumbnail together with either an int or a string value. Labels built from a
 * resource decode their bitmap at construction, while file-based labels decode only on the first
 * getThumb call. Whichever value is not given keeps its default, 0 or null, and the shader members
 * return null, an empty array or 0.
 */
package com.velsavex.corephoto.surface.operation.label;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class Label implements ILabel {

    private int intValue;
    private String stringValue;
    private Bitmap bitmap;
    private File thumbFile;

    public Label(int resourceId, int intValue, Resources resources) {
        this.intValue = intValue;
        bitmap = BitmapFactory.decodeResource(resources, resourceId);
    }

    public Label(int resourceId, String stringValue, Resources resources) {
        this.stringValue = stringValue;
        bitmap = BitmapFactory.decodeResource(resources, resourceId);
    }

    public Label(File thumbFile) {
        this.thumbFile = thumbFile;
    }

    @Override
    public int getIntValue() {
        return intValue;
    }

    @Override
    public String getStringValue() {
        return stringValue;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public Bitmap getThumb() {
        // Only file-based labels reach the decode. BitmapFactory returns null for an unreadable
        // file, which leaves bitmap null, so the next call tries again.
        if (bitmap == null && thumbFile != null) {
            bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
        }
        return bitmap;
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
        return new String[0];
    }

    @Override
    public int getStartTextUnitId() {
        return 0;
    }
}
