/*
 * Font choice that adds no shader code or textures and instead draws its own thumbnail. The
 * thumbnail is a white square showing "Aa" in the typeface loaded from the assets folder "fonts/"
 * plus the stored font name.
 */
package com.velsavex.corephoto.surface.operation.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class Font implements IFont {

    private String fontName;
    private Context context;

    public Font(String fontName, Context context) {
        this.fontName = fontName;
        this.context=context;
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

    @Override
    public Bitmap getThumb() {

        int size=120;
        // Every call makes a new 120x120 bitmap and hands it to the caller.
        Bitmap bitmap= Bitmap.createBitmap(size,size,Bitmap.Config.RGB_565);
        Canvas canvas=new Canvas(bitmap);
        TextPaint textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG);
        Typeface typeface= Typeface.createFromAsset(context.getAssets(),"fonts/"+ fontName);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(60);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        // drawPaint fills the whole canvas with the paint's current colour, white, so the paint
        // must switch to black only after this call.
        canvas.drawPaint(textPaint);
        textPaint.setColor(Color.BLACK);
        canvas.drawText("Aa",20,60,textPaint);
        return bitmap;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getName() {
        // Returns an empty name, not the font name; getFontName returns that.
        return "";
    }

    @Override
    public String getFontName() {
        return fontName;
    }

    /**
     * The new name takes effect on the next getThumb call, which loads the typeface again.
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
