/*
 * Keeps a single line of text within the view's inner width by shrinking the font. onTextChanged
 * and onSizeChanged call refitText, which measures the text with a copy of the view's paint. It
 * tries sizes falling from the construction-time size towards 8 sp and applies the first size that
 * fits.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size until the text fits its width on one line. The size it is
 * created with (from the layout) is the largest it uses. Text and width changes refit it; after a
 * typeface change the caller calls refitText().
 */
public class AutofitTextView extends TextView {

    /**
     * In pixels and fixed at construction, so later setTextSize calls, including refitText's own,
     * never raise it.
     */
    private float maxTextSize;
    private float minTextSize;
    private Paint testPaint;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        // 8 sp converted to pixels, e.g. 16 px at a density of 2 with the default font scale.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        testPaint = new Paint();
    }

    /**
     * Measures with the current paint (typeface included) and steps down 1 px at a time from the
     * largest size, e.g. a 400 px wide text at 60 px in a 300 px wide view ends at about 45 px.
     */
    public void refitText() {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so the call does nothing and onSizeChanged refits later.
        if (availableWidth <= 0 || getText() == null) {
            return;
        }
        String text = getText().toString();
        // A copy, so the sizes tried here never touch the view's own paint.
        testPaint.set(getPaint());
        float size = maxTextSize;
        testPaint.setTextSize(size);
        // The loop stops at the first size not above minTextSize, so very long text can still be
        // wider than the view.
        while (size > minTextSize && testPaint.measureText(text) > availableWidth) {
            size -= 1;
            testPaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            // PX because size is already in pixels. The one-argument setTextSize would read it as
            // sp and scale it again.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The superclass constructor sets the text before this class has its fields.
        if (testPaint != null) {
            refitText();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change in height alone leaves the text size as it is.
        if (w != oldw) {
            refitText();
        }
    }
}
