/*
 * Adds orientation and shape helpers on top of AbstractCurve for layouts whose parts are first
 * built in one fixed orientation. A subclass fills paths in initPaths and calls orient() last, and
 * orient maps every path through one matrix chosen by the three turn bits. poly, and and layers
 * build parts by clipping shapes to the frame and to each other. shortSide and shape size figures
 * against the shorter side so they keep their proportions.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Base of the curve layouts of one family: a family builds its parts in its own orientation and
 * orient() turns them into the one given to the constructor. The variants 1 to 4 of a family are
 * mostly as is, flipped horizontally, flipped vertically and rotated.
 */
abstract class OrientedCurve extends AbstractCurve {

    // Bit 0 mirrors x, bit 1 mirrors y and bit 2 swaps x and y before that.
    static final int AS_IS = 0, FLIP_X = 1, FLIP_Y = 2, ROTATE_180 = 3, TRANSPOSE = 4,
            ROTATE_90 = 5, ROTATE_270 = 6, ANTI_TRANSPOSE = 7;

    // Shapes for shape(); a kind of 5 or more is a star with that many points.
    static final int CIRCLE = 0, ROUNDED = 1, HEART = 2, HEXAGON = 3, STAR = 5;

    /**
     * Fixed at construction. orient tests it only with the three bit masks, so only its low three
     * bits change the result.
     */
    private final int turn;

    OrientedCurve(int turn) {
        this.turn = turn;
    }

    /**
     * Turns the paths in place. A turn that swaps x and y maps fractions of width to fractions
     * of height, so shapes stretch when width and height differ.
     */
    final void orient() {
        // AS_IS needs no work. A zero side returns early because the transposing matrix divides by
        // width and by height.
        if (turn == AS_IS || width == 0 || height == 0)
            return;
        // Each flip negates one axis before the shift below.
        float sx = (turn & FLIP_X) != 0 ? -1 : 1, sy = (turn & FLIP_Y) != 0 ? -1 : 1;
        // The shift by the full side keeps flipped points in the frame: FLIP_X on a 200-wide frame
        // sends x 50 to 150.
        float dx = sx < 0 ? width : 0, dy = sy < 0 ? height : 0;
        Matrix m = new Matrix();
        // Swapping axes also rescales, since the new x is y times width/height. ROTATE_90 (5,
        // TRANSPOSE plus FLIP_X) on 200x100 sends (0,100) to (0,0) and (50,0) to (200,25).
        if ((turn & TRANSPOSE) != 0)
            m.setValues(new float[]{0, sx * width / height, dx, sy * height / width, 0, dy, 0, 0, 1});
        else
            m.setValues(new float[]{sx, 0, dx, 0, sy, dy, 0, 0, 1});
        // Transforms in place, so running orient twice applies the turn twice; every element of
        // paths must be non-null.
        for (Path p : paths)
            p.transform(m);
    }

    //x, y pairs in range [0, 1]
    final Path poly(float... xy) {
        // Splits interleaved pairs: poly(0,0,1,0,1,1,0,1) gives x {0,1,1,0} and y {0,0,1,1}. An
        // odd trailing value is dropped by the halving.
        float[] d = new float[xy.length / 2], e = new float[xy.length / 2];
        for (int i = 0; i < d.length; i++) {
            d[i] = xy[2 * i];
            e[i] = xy[2 * i + 1];
        }
        return drawPath(d, e);
    }

    final Path and(Path a, Path b) {
        // Copies a first, so neither argument is changed by the intersection.
        Path p = new Path(a);
        p.op(b, Path.Op.INTERSECT);
        return p;
    }

    /**
     * One part per shape: what of the shape lies in the frame and under no later shape, as the
     * stencil would show the shapes drawn in order. The parts never overlap.
     */
    final Path[] layers(Path... shapes) {
        // A whole-frame square, so no part reaches outside the frame.
        Path frame = poly(0, 0, 1, 0, 1, 1, 0, 1);
        Path covered = new Path();
        Path[] parts = new Path[shapes.length];
        // Walks from last to first so each shape is cut by the union of all later ones. For two
        // shapes, part 1 is shape 1 in the frame, and part 0 is shape 0 in the frame minus shape
        // 1.
        for (int i = shapes.length - 1; i >= 0; i--) {
            parts[i] = and(shapes[i], frame);
            parts[i].op(covered, Path.Op.DIFFERENCE);
            // Adds the whole shape, not its clipped part; each part is clipped to the frame on its
            // own.
            covered.op(shapes[i], Path.Op.UNION);
        }
        // No shapes give an empty array, and a fully covered shape gives an empty path.
        return parts;
    }

    /**
     * A radius r as a fraction of the shorter side, given as a fraction of width like the radius
     * of drawCircle and drawStar.
     */
    final float shortSide(float r) {
        // At 400x200, r 0.3 becomes 0.15, and 0.15 of width is 60 px, the same as 0.3 of height.
        // Tall or square frames get r back unchanged.
        return width > height ? r * height / width : r;
    }

    /**
     * A shape centred at (x, y) whose radius r is a fraction of the shorter side, so it keeps its
     * proportions. Stars and the hexagon point up.
     */
    final Path shape(int kind, float x, float y, float r) {
        // s is the radius in pixels and (cx, cy) the centre in pixels; r 0.2 on a 300x200 frame
        // gives s 40.
        float s = r * Math.min(width, height), cx = x * width, cy = y * height;
        Path p;
        switch (kind) {
            case CIRCLE:
                return drawCircle(x, y, shortSide(r));
            case ROUNDED:
                p = new Path();
                // A square of half side s with corners rounded by s/3: for s 40, an 80 px square
                // with 13.3 px corners.
                p.addRoundRect(new RectF(cx - s, cy - s, cx + s, cy + s), s / 3, s / 3, Path.Direction.CW);
                return p;
            case HEART:
                p = new Path();
                // 48 straight segments approximate the curve, and dividing by 16 makes its half
                // width s.
                for (int i = 0; i < 48; i++) {
                    double t = 2 * Math.PI * i / 48;
                    // The heart curve spans x -16..16 and y -17..12 (y up); +2.5 centres it.
                    float hx = (float) (16 * Math.pow(Math.sin(t), 3));
                    float hy = (float) (13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t));
                    // y is subtracted because screen y grows downward. At t 0, hx is 0 and hy is
                    // 5, so the first point is at cy - 7.5s/16.
                    if (i == 0)
                        p.moveTo(cx + s * hx / 16, cy - s * (hy + 2.5f) / 16);
                    else
                        p.lineTo(cx + s * hx / 16, cy - s * (hy + 2.5f) / 16);
                }
                p.close();
                return p;
            case HEXAGON:
                // Inner points at cos 30° of the radius fall on the edges: a plain hexagon.
                p = drawStar(x, y, shortSide(r), shortSide(r) * (float) Math.cos(Math.PI / 6), 6);
                // break rather than return, so the hexagon still gets the rotation below.
                break;
            default:
                // The inner radius shrinks as points get fewer: STAR (5) gives 1 - 0.54 = 0.46 of
                // the outer radius, and 8 points give 0.6625.
                p = drawStar(x, y, shortSide(r), shortSide(r) * (1 - 2.7f / kind), kind);
        }
        // Only the hexagon and star cases reach here; circle, rounded square and heart return
        // inside the switch, unrotated.
        Matrix m = new Matrix();
        // Turns by -90 degrees about the pixel centre, so the shape stays in place.
        m.setRotate(-90, cx, cy);
        p.transform(m);
        return p;
    }
}
