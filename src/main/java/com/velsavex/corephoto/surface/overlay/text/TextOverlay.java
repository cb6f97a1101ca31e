/*
 * Renders a string into an alpha-only mask and draws it as a coloured overlay. createBitmap lays
 * the text out in the chosen asset font and marks glyph pixels with a small non-zero alpha on a
 * zero background. The fragment shader turns any non-zero alpha into textColor at full opacity and
 * zero alpha into bgColor. Both colours come from saved preferences when the overlay is built, and
 * updateParams uploads the text colour alongside the superclass parameters.
 */
package com.velsavex.corephoto.surface.overlay.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.overlay.manager.SubOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class TextOverlay extends SubOverlay {
    /**
     * Only the alpha channel is read, so glyph shade in the bitmap does not matter; anti-aliased
     * edges with any alpha above 0.0 become solid text colour.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE =
            "precision mediump float;\n"
                    + " varying vec2 textureCoordinate;\n"
                    + " uniform sampler2D inputImageTexture;\n"
                    + " uniform vec3 textColor;\n"
                    + " uniform vec4 bgColor;\n"
                    + OpenGLESConstants.HEADERS + OpenGLESConstants.SHADER_HEAD_PLACER
                    + "void main() { \n" +
                    "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
                    "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
                    " alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
                    " if(alpha>0.0){texel=textColor; alpha=1.0;}else{texel=bgColor.rgb;alpha=bgColor.a;}\n" +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    private Context context;
    private String text;
    private String fontName;
    private float textR, textG, textB;

    public TextOverlay(Context context, String text, String fontName, int textureId, int displayWidth, int displayHeight, int textWidth, int textHeight) {
        super("", displayWidth, displayHeight, textureId, textWidth, textHeight);
        this.context = context;
        this.text = text;

        // When the preferences are unset, the background is transparent and the text is white.
        setBgColor(CfManager.getInstantce().getPrefValue("PREF_TEXT_BG_COLOR", Color.TRANSPARENT));
        setTextColor(CfManager.getInstantce().getPrefValue("PREF_TEXT_COLOR", Color.WHITE));
        this.fontName = fontName;
    }

    @Override
    public Rect createBitmap() {
        int textSize = 128;
        int padding = 32;

        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
        // SRC makes drawPaint below replace every pixel rather than blend with it, so the whole
        // mask starts at alpha 0.
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(0);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        textPaint.setTypeface(tf);
        float w = textPaint.measureText(text);
        // Width is capped at the display width and StaticLayout wraps at it: a measured 500 on a
        // 720-wide display stays 500 and gives a 532-wide bitmap, while 1000 becomes 720, wraps
        // onto more lines and gives 752.
        w = w > displayWidth ? displayWidth : w;
        StaticLayout layout = new StaticLayout(text, textPaint, (int) w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);


        // Padding adds 32 pixels of width and 16 of height, and the translate below shifts the
        // text by 16 and 8, so the text sits centred within the padding on both axes.
        bitmap = Bitmap.createBitmap((int) w + padding, layout.getHeight() + (padding >> 1), Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPaint(textPaint);

        // Text pixels get a non-zero alpha; the shader turns them into the text color
        textPaint.setColor(Color.BLACK);
        textPaint.setAlpha(1);
        canvas.save();
        canvas.translate((padding >> 1), padding >> 2);
        layout.draw(canvas);
        canvas.restore();
        // After restore the clip covers the whole bitmap, so the result is (0, 0, bitmap width,
        // bitmap height).
        return canvas.getClipBounds();
    }

    public String getFontName() {
        return fontName;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }

    public String getText() {
        return text;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        // Only the RGB bytes are used, and each is divided by 256, so 255 becomes about 0.996; for
        // Color.WHITE, every channel is 255/256.
        textB = textColor & 0xff;
        textG = (textColor >> 8) & 0xff;
        textR = (textColor >> 16) & 0xff;
        textB /= 256f;
        textG /= 256f;
        textR /= 256f;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // The uniform location is looked up again from mProgram on every call.
        GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "textColor"), textR, textG, textB);
    }

}
