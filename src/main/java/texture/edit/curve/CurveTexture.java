package texture.edit.curve;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import app.App;
import com.velsavex.corephoto.log.L;
import app.main.DrawableIds;

/**
 * Curve base class.
 */
public abstract class CurveTexture implements CollageLayout {

    /**
     * A paint object to draw everything.
     */
    protected Paint paint;
    /**
     * Preview side in pixels, 120 by default; only getBitmap reads it.
     */
    private int size;
    /**
     * Subclasses rebuild these in setDimensions. Coordinates are fractions of width and height,
     * scaled at build time, so paths go stale after a resize unless rebuilt.
     */
    protected Path[] paths;
    protected int width, height;
    /**
     * Alpha channel for drawn paths.
     */
    protected int alpha = 0;
    /**
     * Fraction of width; draw multiplies it by width to get pixels.
     */
    protected float strokeRatio;
    /**
     * Offsets given as fractions and filled by some subclasses; entries may be null.
     */
    protected PointF[] anchors;
    /**
     * When set, only buildPolygonFromIndices mirrors, using 1 - x or 1 - y; the other builders
     * ignore these flags.
     */
    boolean flipX;
    boolean flipY;
    private int level;
    /**
     * Fraction of width, used as the CornerPathEffect radius in draw.
     */
    private float cornerRatio;
    private boolean locked;
    /**
     * Currently cached bitmap.
     */
    private Bitmap cache;
    /**
     * Forces the preview bitmap to be rebuilt.
     */
    private boolean dirty;
    /**
     * Icon drawn on the preview when locked.
     */
    private static Bitmap lockIcon;


    public CurveTexture() {
        this.paint = new Paint();
        // SRC writes the paint's alpha straight into the target instead of blending it. draw
        // relies on this to store part indices in the alpha channel.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.size = 120;
    }

    @Override
    public final int getLevel(){
        // Only logs when paths are unset; the level is returned either way.
        if(paths==null){
            L.d("AbstractCurve", "Class:" + this.getClass().getName());
        }

        return level;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getName(){
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
        // Resets the background alpha to 0, so draw clears the canvas to alpha 0 before drawing
        // the parts.
        alpha = 0;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    /**
     * Begin with segment from startRatio(sx,sy) to midRatio(ex,ey).
     * Then build an arc around the mid point with given radius and angles.
     * The arc is closed automatically.
     */
    final Path buildArc(float sx, float sy, float ex, float ey, float radius, float startAngle, float sweepAngle) {
        Path path = new Path();
        RectF bounds = new RectF();
        // x uses radius times width and y uses radius times height, so on a non-square target the
        // arc is an ellipse. Example: ex 0.5, radius 0.1 and width 200 give left 80 and right 120.
        bounds.left = (ex - radius) * this.width;
        bounds.top = (ey - radius) * this.height;

        bounds.right = (ex + radius) * this.width;
        bounds.bottom = (ey + radius) * this.height;

        //The path is drawn from start to mid.
        path.moveTo(sx * this.width, sy * this.height);
        path.lineTo(ex * this.width, ey * this.height);
        // Because forceMoveTo is false, arcTo joins the point at (ex,ey) to the arc start with a
        // straight line.
        path.arcTo(bounds, startAngle, sweepAngle);
        path.close();

        return path;
    }

    /**
     * Draw a full circle.
     */
    protected final Path buildCircle(float centerX, float centerY, float radius) {
        Path path = new Path();
        // The radius scales by width only, so the circle stays round on non-square targets.
        path.addCircle(centerX * width, centerY * height, radius * width, Path.Direction.CW);
        return path;
    }

    /**
     * Polyline through the (sx,sy) points, ending with a cubic curve controlled by (cx,cy).
     */
    final Path buildCubicPath(float[] sx, float[] sy, float[] cx, float[] cy) {
        Path path = new Path();
        // sx needs at least one point and cx, cy at least two; the last sx point ends the curve
        // rather than the polyline.
        int length = sx.length;
        path.moveTo(sx[0] * width, sy[0] * height);

        // Stops before the last point, which cubicTo reaches instead.
        for (int i = 1; i < length - 1; i++) {
            path.lineTo(sx[i] * width, sy[i] * height);
        }

        path.cubicTo(cx[0] * width, cy[0] * height, cx[1] * width, cy[1] * height, sx[length - 1] * width,
                sy[length - 1] * height);
        path.close();

        return path;
    }

    /**
     * Draw a polygon with given points.
     */
    protected Path buildPolygon(float[] sx, float[] sy) {
        Path path = new Path();
        // sx must be non-empty and no longer than sy; extra sy entries are ignored.
        int length = sx.length;
        path.moveTo(sx[0] * this.width, sy[0] * this.height);

        for (int i = 1; i < length; i++) {
            path.lineTo(sx[i] * this.width, sy[i] * this.height);
        }
        path.close();
        return path;
    }

    /**
     * Draw a polygon from the points at the given indices, mirrored when flipped.
     */
    protected Path buildPolygonFromIndices(float[] sx, float[] sy, int... indices) {
        float[] polygonx = new float[indices.length];
        float[] polygony = new float[indices.length];

        for (int i = 0; i < indices.length; i++) {
            // Mirroring uses 1 - v, which assumes coordinates in 0..1; for example, 0.25 becomes
            // 0.75.
            polygonx[i] = this.flipX ? 1 - sx[indices[i]] : sx[indices[i]];
            polygony[i] = this.flipY ? 1 - sy[indices[i]] : sy[indices[i]];
        }

        Path path = buildPolygon(polygonx, polygony);

        return path;
    }

    /**
     * Build a hexagon at center point (cx,cy) with radius hr.
     */
    final Path buildHexagon(float cx, float cy, float hr) {
        // Pointy-top hexagon with half-width hr*sqrt(3)/2 and half-edge hr/2. For hr 0.3, dx is
        // about 0.26 and dy is 0.15. It is regular only on square targets.
        double x = hr * Math.sqrt(3) / 2;
        float dx = (float) x;
        float dy = hr / 2;

        float[] sx = {
                cx - dx, cx, cx + dx, cx + dx, cx, cx - dx
        };

        float[] sy = {
                cy - dy, cy - 2 * dy, cy - dy, cy + dy, cy + 2 * dy, cy + dy
        };

        return buildPolygon(sx, sy);
    }

    /**
     * Build a square with start point at (sx,sy) and side length ex.
     */
    final Path buildSquare(float sx, float sy, float ex) {
        // The side ex scales by width for x and by height for y, so the shape is a true square
        // only on square targets.
        Path path = new Path();
        path.moveTo(sx * width, sy * height);
        path.lineTo((sx + ex) * width, sy * height);
        path.lineTo((sx + ex) * width, (sy + ex) * height);
        path.lineTo(sx * width, (sy + ex) * height);
        path.close();
        return path;
    }

    /**
     * Draw a <b>star-like</b> shape with <b>n</b> sharp edges.
     * an outer circle with <b>majorRadius</b> and an inner circle
     * contains all the intersection points.
     */
    protected final Path buildRegularPolygon(float cx, float cy, float majorRadius, float minorRadius, int count) {

        // These two variables keep track of the X and Y
        // coordinate of the vertex we are currently creating.
        double X, Y;

        // Start the first vertex (at angle=0 degrees), on the right.
        double angle = 0;

        // radiusIn and radiusOut interleave
        // to create large and small radius vertices
        double radiusIn = majorRadius;
        // radiusIn holds the major (outer) radius and radiusOut the minor one; each loop pass
        // visits them in that order.
        double radiusOut = minorRadius;

        int i;
        Path path = new Path();

        cx *= width;
        cy *= height;
        // Both radii scale by width, so the points stay on circles, while the center's y scales by
        // height.
        radiusIn *= width;
        radiusOut *= width;

        // Calculate and draw each of the vertices.
        double angleStep = 2 * Math.PI / count;
        // count must be positive. Each pass adds one outer and one inner vertex, giving 2*count
        // vertices. For count 8 the step is 45 degrees and the inner points fall at 22.5 degrees.
        for (i = 0; i < count; i++) {
            // Calculate the X and Y coordinates.
            X = cx + Math.cos(angle) * radiusIn;
            Y = cy + Math.sin(angle) * radiusIn;
            if (i == 0) {
                // On the first vertex, start the line with a move.
                path.moveTo((float) X, (float) Y);
            } else {
                // On all other vertices, add to the line with a line.
                path.lineTo((float) X, (float) Y);
            }

            // Switch the lines out-to-in or in-to-out.
            angle += angleStep / 2;
            X = cx + Math.cos(angle) * radiusOut;
            Y = cy + Math.sin(angle) * radiusOut;
            path.lineTo((float) X, (float) Y);
            angle += angleStep / 2;
        }
        // Close and finish the shape to connect the last vertex with the first.
        path.close();
        return path;
    }

    public final RectF getPathBounds(int i) {
        RectF bounds = new RectF();
        // Unset paths or an index past the end yield an empty rect; i must not be negative.
        if (paths == null || i >= paths.length) {
            return bounds;
        }
        Path path = paths[i];
        if (path != null) {
            path.computeBounds(bounds, false);
            // The bounds are clipped to the 0..width and 0..height canvas.
            if (bounds.left < 0) {
                bounds.left = 0;
            }
            if (bounds.right > width) {
                bounds.right = width;
            }
            if (bounds.top < 0) {
                bounds.top = 0;
            }
            if (bounds.bottom > height) {
                bounds.bottom = height;
            }
        } else {
            // A null entry is logged and gives an empty rect.
            L.e("Curve", "error");
        }

        return bounds;
    }

    @Override
    public void setCornerRadius(float radius) {
        cornerRatio = radius;
    }

    /**
     * Draw the parts using this.paths array.
     * Each part is filled with an alpha equal to its 1-based index.
     */
    @Override
    public final void draw(Canvas canvas) {
        // Fills the whole canvas with the background alpha first; with SRC this overwrites the
        // previous contents.
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(alpha);
        canvas.drawPaint(paint);
        // Radius in pixels; for example, cornerRatio 0.05 at width 400 rounds corners by 20.
        paint.setPathEffect(new CornerPathEffect(cornerRatio * width));

        // The loop is 1-based so that no part gets alpha 0, which marks the background.
        for (int i = 1; i <= this.paths.length; i++) {
            if (this.paths[i - 1] != null) {
                paint.setStyle(Paint.Style.FILL);
                // Alpha tags each part: paths[0] fills with alpha 1 and paths[7] with alpha 8. A
                // pixel's alpha therefore names the covering part, which works for up to 255
                // parts.
                paint.setAlpha(i * 1);
                canvas.drawPath(paths[i - 1], paint);

                // The stroke goes over the fill at background alpha, leaving a border of
                // background alpha between touching parts.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeRatio * width);
                paint.setAlpha(alpha);
                canvas.drawPath(paths[i - 1], paint);
            }
        }
    }

    @Override
    public final Bitmap getBitmap() {
        // A rebuild recycles the previous bitmap, so callers must not keep an older one.
        if (cache == null || dirty) {
            if (cache != null && !cache.isRecycled()) {
                cache.recycle();
            }
            // RGB_565 has no alpha, so the preview uses colors instead of alpha tags.
            cache = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);


            Canvas canvas = new Canvas(cache);

            // Saves the real size and stroke so the preview can be drawn at size by size and then
            // restored.
            int width0 = this.width, height0 = this.height;
            float strokeRatio0 = strokeRatio;
            // Rebuilds the paths at preview size through the subclass override; the call at the
            // end rebuilds them at the saved size, so both calls must stay paired.
            this.setDimensions(size, size);
            // Fixed stroke of 2% of the side, e.g. 2.4 pixels at size 120.
            strokeRatio = 0.02f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Clears the corner effect left by draw, so previews have sharp corners.
            paint.setPathEffect(null);

            canvas.drawPaint(paint);

            for (int i = 1; i <= this.paths.length; i++) {
                if (this.paths[i - 1] != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xff313131);
                    canvas.drawPath(paths[i - 1], paint);

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(strokeRatio * width);
                    paint.setColor(Color.WHITE);
                    canvas.drawPath(paths[i - 1], paint);
                }
            }

            //draw outline
            paint.setColor(Color.WHITE);
            // The border stroke is twice the part stroke. It is centered on the canvas edge, so
            // half of it falls outside.
            paint.setStrokeWidth(strokeRatio*2*width);
            canvas.drawRect(0,0,width,height,paint);

            if (locked) {
                // Decoded once and then shared by all instances.
                if (lockIcon == null) {
                    lockIcon = BitmapFactory.decodeResource(App.getInstance().getResources(),
                            DrawableIds.template_lock);
                }

                // The same offset serves for x and y, which centers the icon on the square
                // preview.
                int cx = (this.size - lockIcon.getWidth()) / 2;
                canvas.drawBitmap(lockIcon, cx, cx, paint);
            }

            // This also resets alpha to 0, whatever it held before.
            this.setDimensions(width0, height0);
            this.strokeRatio = strokeRatio0;
        }

        return cache;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void setPreviewLevel(int level) {

    }

    @Override
    public void setStrokeWidth(float width) {
        strokeRatio = width;
    }

    @Override
    public final void drawOutline(Canvas canvas, int id, int strokeWidth) {
        // id is 0-based, unlike the alpha tag in draw; a null path draws nothing.
        Path path = paths[id];
        if (path != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAlpha(10);
            canvas.drawPath(path, paint);
        }
    }

}
