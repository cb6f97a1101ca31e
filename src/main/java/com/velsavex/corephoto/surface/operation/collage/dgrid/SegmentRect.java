/*
 * Groups the four Segment edges that bound one grid cell; the edges are shared references, so
 * moving one Segment resizes every cell using it.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

public class SegmentRect {

    public Segment left;
    public Segment top;
    public Segment right;
    public Segment bottom;

    public SegmentRect(Segment left, Segment top, Segment right, Segment bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

}
