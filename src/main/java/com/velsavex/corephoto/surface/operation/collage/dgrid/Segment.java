/*
 * One movable divider of a grid: v is its position across the line (y when horizontal, x when
 * vertical), start and end bound its length, and fronts and backs are the neighbours below and
 * above it. contains tests a touch against a band around v, and move clamps a new position so
 * neighbouring cells keep a minimum size.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

public class Segment {

    private static final float BORDER_DETECT_PADDING = 0.03f;
    private static final float VIEWPORT_MIN_WIDTH = 0.075f;
    private boolean isHorizontal;

    public float v;

    private float borderWidth;

    //right next
    public Segment[] fronts;

    //right behind
    public Segment[] backs;

    //start segment
    public Segment start;

    //end segment
    public Segment end;


    public Segment(float v, boolean isHorizontal) {
        this.v = v;
        this.isHorizontal = isHorizontal;
        borderWidth = 0.01f;
    }

    /**
     * Shifts v half a border toward the touch, then allows 0.03 either side; a horizontal v = 0.5
     * with border 0.01 and y = 0.52 gives v2 = 0.505 and a band from 0.475 to 0.535. start and end
     * must be set.
     */
    public boolean contains(float x, float y) {
        //assuming h or v
        float v2 = v;
        if (isHorizontal) {
            if (y > v) {
                v2 += borderWidth / 2.0f;
            } else {
                v2 -= borderWidth / 2.0f;
            }
        } else {
            if (x > v) {
                v2 += borderWidth / 2.0f;
            } else {
                v2 -= borderWidth / 2.0f;
            }
        }

        float bs = isHorizontal ? start.v : (v2 - BORDER_DETECT_PADDING);
        float be = isHorizontal ? (v2 - BORDER_DETECT_PADDING) : start.v;
        float es = isHorizontal ? end.v : (v2 + BORDER_DETECT_PADDING);
        float ee = isHorizontal ? (v2 + BORDER_DETECT_PADDING) : end.v;
        return (x >= bs && x <= es && y >= be && y <= ee);
    }

    public void move(float x, float y) {
        float xy = isHorizontal ? y : x;
        // Fronts whose highest v is 0.3 with border 0.01 give min = 0.3 + 0.075 + 0.015 = 0.39; no
        // fronts means 0 and no backs means 1, and when min exceeds max, min wins.
        float min = fronts == null ? 0 : ((findMax(fronts) + VIEWPORT_MIN_WIDTH) + borderWidth * 3f / 2.0f);
        float max = backs == null ? 1 : ((findMin(backs) - VIEWPORT_MIN_WIDTH) - borderWidth * 3f / 2.0f);
        xy = xy < min ? min : (xy > max ? max : xy);
        v = xy;
    }

    public float getBorderWidth() {
        // An edge with neighbours on both sides splits its border between two cells, so each one
        // gets half.
        return fronts != null && backs != null ? borderWidth/2.0f : borderWidth;
    }

    public void setBorderWidth(float bw) {
        borderWidth = bw;
    }

    private float findMin(Segment[] segments) {
        float min = 1;
        if (segments != null) {
            for (Segment s : segments) {
                if (s.v < min)
                    min = s.v;
            }
        }
        return min;
    }

    private float findMax(Segment[] segments) {
        float max = 0;
        if (segments != null) {
            for (Segment s : segments) {
                if (s.v > max)
                    max = s.v;
            }
        }
        return max;
    }

}
