/*
 * A progress bar that marks a range: green outside start to end, gray inside it, and the progress
 * colour from start to progress once progress passes start. setStart and setEnd store a bound and
 * invalidate to redraw; paint, view size and progress come from BaseProgressBar.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.velsavex.corephoto.log.L;
import common.Colors;
import common.widget.BaseProgressBar;

public class RangeProgressBar extends BaseProgressBar {
    private int start;
    private int progressColor;
    private int end;

    public RangeProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        progressColor = context.getResources().getColor(Colors.colorPrimary);
        // end defaults to 100 so, with start at 0, the whole bar is the gray range.
        end = 100;
    }

    // start, end and progress are percentages of the view width
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GREEN);
        // Multiplying by 1.0F first keeps the maths in float, since int 20 / 100 is 0: start 20 on
        // a 500-pixel view gives a left green block from x 0 to 100.
        canvas.drawRect(0.0F, 0.0F, start * 1.0F / 100.0F * viewWidth, viewHeight, paint);
        canvas.drawRect(end * 1.0F / 100.0F * viewWidth, 0.0F, viewWidth, viewHeight, paint);
        paint.setColor(Color.GRAY);
        canvas.drawRect(start * 1.0F / 100.0F * viewWidth, 0.0F, end * 1.0F / 100.0F * viewWidth, viewHeight, paint);
        if (progress > start) {
            paint.setColor(progressColor);
            canvas.drawRect(start * 1.0F / 100.0F * viewWidth, 0.0F, progress * 1.0F / 100.0F * viewWidth, viewHeight, paint);
        }
    }

    public void setEnd(int end) {
        L.d("RangeProgressBar", "setStartTimeMs() end:" + end);
        this.end = end;
        invalidate();
    }

    public void setStart(int start) {
        L.d("RangeProgressBar", "setStartTimeMs() start:" + start);
        this.start = start;
        invalidate();
    }
}
