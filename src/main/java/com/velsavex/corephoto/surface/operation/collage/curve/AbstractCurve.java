/*
 * Base for collage masks built from vector paths: a subclass's initPaths calls this one to record
 * the pixel size, then fills paths with the helpers, which scale normalized [0,1] coordinates by
 * width and height. drawPaths turns those paths into a stencil where each part's fill carries its
 * own alpha and borders carry zero. getViewPort reports a part's pixel bounds, and getThumb
 * rebuilds the paths at thumbnail size to paint a preview, then rebuilds them at the original
 * size. paths stays null until initPaths has run, and the part count is stored separately through
 * setPartCount.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

public abstract class AbstractCurve implements ICurve {

	/**
	 * Fraction of the width; drawPaths strokes borderWidth*width pixels.
	 */
	protected float borderWidth;
    /**
     * Fraction of the width, used as the corner radius for both fills and strokes.
     */
    private float borderRadius;
	/**
	 * Used as an alpha, not a color: the value written for the background and the borders;
	 * initPaths resets it to 0.
	 */
	protected int bgColor = 0;
	protected Paint paint = new Paint();
	/**
	 * Mirror coordinates as 1 - v, but only in the index-based drawPath overload.
	 */
	boolean flipX, flipY;

	private int partCount;
    private int index;

	protected int width, height;
    private Bitmap bitmap;
    private int thumbSize;
	protected Path[] paths;

	public AbstractCurve() {
		// SRC replaces destination pixels, so each alpha drawPaths writes lands in the stencil
		// unblended with what was there.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		thumbSize = 120;
	}

	@Override
	public void initPaths( int w, int h) {
		width = w;
		height = h;
		bgColor = 0;
	}

	/**
	 * draw to the stencil
	 */
	public final void drawPaths(Canvas c) {
		paint.setStyle(Paint.Style.FILL);
		// Clears the whole canvas to bgColor's alpha before any part is drawn.
		paint.setAlpha(bgColor);
		c.drawPaint(paint);
		paint.setPathEffect(new CornerPathEffect(borderRadius*width));

		int len = paths.length;
		// Part i (1-based) is filled with alpha i and its outline is then stroked back to bgColor,
		// so three parts give alphas 1, 2 and 3 separated by zero-alpha borders; the stroke is
		// centred on the path, so half of it eats into the part.
		for (int i = 1; i <= len; i++) {
			int alpha = i;
			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha(1 * alpha);
			c.drawPath(paths[i - 1], paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth*width);
			paint.setAlpha(bgColor);
			c.drawPath(paths[i - 1], paint);
		}
	}

	/**
	 * Outlines part id with alpha 10, the same number as BORDER_MASK_VALUE; this borderWidth is in
	 * pixels and hides the fractional field.
	 */
	public final void drawBorder(Canvas c, int id, int borderWidth) {
		Path path=paths[id];
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setAlpha(10);
		c.drawPath(path, paint);
	}

    //x, y in range [0, 1]
	final Path drawSquare(float x, float y, float w) {
		// w is scaled by width horizontally and by height vertically, so on a 200x100 canvas w =
		// 0.5 gives a 100x50 rectangle.
		Path p = new Path();
		p.moveTo(x * width, y * height);
		p.lineTo((x + w) * width, y * height);
		p.lineTo((x + w) * width, (y + w) * height);
		p.lineTo((x) * width, (y + w) * height);
		p.close();
		return p;
	}

    //x, y in range [0, 1]
	protected final Path drawCircle(float x, float y, float r) {
		Path p = new Path();
		// The radius is scaled by width only, so the circle stays round on a non-square canvas.
		p.addCircle(x * width, y * height, width * r, Path.Direction.CW);
		return p;
	}

    //x, y in range [0, 1]
	final Path drawArc(float x1, float y1, float x2, float y2, float r, float startAngle,
			float sweepAngle) {
		Path p = new Path();
		RectF rectF = new RectF();
		rectF.left = (x2 - r) * width;
		rectF.top = (y2 - r) * height;
		rectF.right = (x2 + r) * width;
		rectF.bottom = (y2 + r) * height;

		// The outline runs from (x1,y1) to the centre (x2,y2), arcTo joins the centre to the arc's
		// start with a line, and close returns to (x1,y1); the oval spans r*width by r*height and
		// the angles are in degrees.
		p.moveTo(x1 * width, y1 * height);
		p.lineTo(x2 * width, y2 * height);

		p.arcTo(rectF, startAngle, sweepAngle);
		p.close();
		return p;
	}

    //x, y in range [0, 1]
	protected final Path drawStar(float x, float y, float r1, float r2, int numPoints) {
		Path p = new Path();
		float cX = x * width, cY = y * height;
		float rO = r1 * width, rI = r2 * width;

		// Outer points sit at angle section*i and inner points half a section later, so numPoints
		// = 5 gives outer vertices every 72 degrees and inner ones at 36, 108 and so on, ten
		// vertices in all; both radii scale by width.
		double section = 2.0 * Math.PI / numPoints;

		p.moveTo((float) (cX + rO * Math.cos(0)), (float) (cY + rO * Math.sin(0)));
		p.lineTo((float) (cX + rI * Math.cos(0 + section / 2.0)),
				(float) (cY + rI * Math.sin(0 + section / 2.0)));

		for (int i = 1; i < numPoints; i++) {
			p.lineTo((float) (cX + rO * Math.cos(section * i)),
					(float) (cY + rO * Math.sin(section * i)));
			p.lineTo((float) (cX + rI * Math.cos(section * i + section / 2.0)),
					(float) (cY + rI * Math.sin(section * i + section / 2.0)));
		}
		p.close();
		return p;
	}

	final Path drawPentagon(float x, float y, float r1) {
		float r = r1;
		// Six points at distance r from (x,y) in normalized units, 60 degrees apart, starting at
		// the upper left, with r2 = r*sqrt(3)/2 and r3 = r/2; flips are not applied because the
		// two-argument drawPath is used.
		float r2 = (float) (Math.sqrt(3) * r / 2);
		float r3 = (float) (r / 2);
		float[] d = new float[] { x - r2, x, x + r2, x + r2, x, x - r2 };
		float[] e = new float[] { y - r3, y - 2 * r3, y - r3, y + r3, y + 2 * r3, y + r3 };
		return drawPath(d, e);
	}

    //x, y in range [0, 1]
	protected Path drawPath(float[] d, float[] e, int... ds) {
		// Picks vertices from d and e in the order listed in ds, mirroring each one; with d =
		// {0.2, 0.8}, ds = {1, 0} and flipX set, the x values become 0.2 then 0.8. ds needs at
		// least one index, since the other overload reads element 0.
		float[] dImg = new float[ds.length];
		float[] eImg = new float[ds.length];

		for (int i = 0; i < ds.length; i++) {
            dImg[i] = flipX ? 1.0f - d[ds[i]] : d[ds[i]];
            eImg[i] = flipY ? 1.0f - e[ds[i]] : e[ds[i]];
		}
		return drawPath(dImg, eImg);
	}

    //x, y in range [0, 1]
	protected Path drawPath(float[] d, float[] e) {
		// d holds x values and e holds y values; the vertex count comes from d, so e must be at
		// least as long.
		Path p = new Path();
		p.moveTo(d[0] * width, e[0] * height);
		for (int i = 1, len = d.length; i < len; i++) {
			p.lineTo(d[i] * width, e[i] * height);
		}
		p.close();
		return p;
	}

    //x, y in range [0, 1]
	final Path drawCurve(float[] d, float[] e, float[] cd, float[] ce) {
		Path p = new Path();
		p.moveTo(d[0] * width, e[0] * height);
		// Straight lines visit every point but the last, which is reached by one cubic Bezier with
		// controls (cd[0], ce[0]) and (cd[1], ce[1]); with four points, lines go to points 1 and 2
		// and the curve ends at point 3.
		for (int i = 1, len = d.length; i < len - 1; i++) {
			p.lineTo(d[i] * width, e[i] * height);
		}
		int len = d.length - 1;
		p.cubicTo(cd[0] * width, ce[0] * height, cd[1] * width, ce[1] * height, d[len] * width,
				e[len] * height);
		p.close();
		return p;
	}

    @Override
    public final RectF getViewPort(int _pos) {
        RectF rectF = new RectF();
        // Gives an all-zero rect before initPaths; otherwise the part's pixel bounds, clamped to
        // [0,width] x [0,height].
        if (this.paths != null) {
            Path path = this.paths[_pos];
            path.computeBounds(rectF, false);
            if (rectF.left < 0) {
                rectF.left = 0;
            }
            if (rectF.right > width) {
                rectF.right = width;
            }
            if (rectF.top < 0) {
                rectF.top = 0;
            }
            if (rectF.bottom > height) {
                rectF.bottom = height;
            }
        }
        return rectF;
    }

	@Override
	public final int getPartCount() {
		// Returns the count given to setPartCount, not paths.length; the log only names the
		// subclass when it is asked before its paths exist.
		if (paths == null)
			Log.d("AbstractCurve", "Class:" + getClass().getName());
		return partCount;
	}

    @Override
	public final Bitmap getThumb(){
		// Built once and cached, so later setThumbSize calls or border changes do not redraw it.
		if (bitmap == null){
            bitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

			// initPaths rebuilds paths at thumbnail size, so width, height and borderWidth are
			// saved here and restored at the end.
			int originW = width, originH=height;
			int canvasW=thumbSize, canvasH=thumbSize;
            float originBorderWidth = borderWidth;
			initPaths(canvasW,canvasH);
            // On the default 120-pixel thumbnail, 0.02 gives outlines 2.4 pixels wide.
            borderWidth = 0.02f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setPathEffect(null);
            canvas.drawPaint(paint);
			int len = paths.length;
			for (int i = 1; i <= len; i++) {
                paint.setStyle(Paint.Style.FILL);
                // Parts are dark grey with outlines in THUMB_BORDER_COLOR, which is -1, opaque
                // white, on a white ground.
                paint.setColor(THUMB_BG_COLOR);
                canvas.drawPath(paths[i - 1], paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth*width);
                paint.setColor(THUMB_BORDER_COLOR);
                canvas.drawPath(paths[i - 1], paint);
            }
            // The paint is still in STROKE style, so this draws a frame; its doubled width is
            // centred on the canvas edge, so half of it falls outside.
            paint.setColor(THUMB_BORDER_COLOR);
            paint.setStrokeWidth(borderWidth * 2.0f * width);
            canvas.drawRect(0, 0, width, height, paint);

			// The paint keeps the white color afterwards; drawPaths sets style, alpha, stroke
			// width and path effect but not the color.
			initPaths(originW,originH);
            borderWidth = originBorderWidth;
       	}
		return bitmap;
    }

    @Override
    public void setThumbSize(int size) {
        this.thumbSize = size;
    }

    @Override
    public void setBorderWidth(float bw) {
        this.borderWidth = bw;
    }

    @Override
    public void setBorderRadius(float br) {
        this.borderRadius = br;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex(float x, float y) {
        // Every point maps to part 0.
        return 0;
    }

    @Override
    public void setPartCount(int partCount) {
        this.partCount = partCount;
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
