/*
 * Custom view that keeps an integer progress and its last laid-out width and height, with a solid
 * yellow fill paint ready for drawing.
 */
package app.ui.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView
  extends View
{
  protected int progress;
  protected Paint paint;
  protected int viewHeight;
  protected int viewWidth;
  
  public ProgressView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.paint = new Paint();
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(Color.YELLOW);
  }
  
  public int getProgress()
  {
    return this.progress;
  }
  
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    this.viewWidth = w;
    this.viewHeight = h;
  }
  
  public void setProgress(int progress)
  {
    this.progress = progress;
    // Stores the value without clamping and invalidates the view so that it is redrawn.
    invalidate();
  }
}
