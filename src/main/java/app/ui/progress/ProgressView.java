package app.ui.progress;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * View holding a progress value and its cached size for subclasses to draw with. The paint uses a
 * solid fill.
 */
public class ProgressView
  extends View
{
  protected int progress;
  protected Paint paint;
  protected int viewHeight;
  protected int viewWidth;
  
  public ProgressView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.paint = new Paint();
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(-256);
  }
  
  public int getProgress()
  {
    return this.progress;
  }
  
  @Override
  public void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    // Cached so drawing code can use the size without asking the layout.
    this.viewWidth = paramInt1;
    this.viewHeight = paramInt2;
  }
  
  /**
   * No range check is done, so any int is stored. invalidate() schedules a redraw.
   */
  public void setProgress(int paramInt)
  {
    this.progress = paramInt;
    invalidate();
  }
}
