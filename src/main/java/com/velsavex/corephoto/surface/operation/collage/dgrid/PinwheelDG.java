/*
 * Builds a fixed five-cell layout by hand rather than from a spec. The int constructor of
 * GeneralDG sizes parts to 5, seg makes two horizontal and two vertical cuts at thirds, and the
 * five rectangles are placed in parts. link runs last, since it derives every segment's neighbours
 * from the filled parts.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * Four cells turning around a centre cell, cut at thirds (the same figure as grid/r5/R5Split).
 * Each outer cell covers one corner of the frame; they are numbered clockwise from the top-left
 * corner, the centre last. mirrored turns the wheel the other way.
 */
public class PinwheelDG extends GeneralDG {

    public PinwheelDG(boolean mirrored) {
        super(5);
        Segment ha = seg(1 / 3f, true);
        Segment hb = seg(2 / 3f, true);
        Segment va = seg(1 / 3f, false);
        Segment vb = seg(2 / 3f, false);
        // Mirroring swaps the frame's two sides and the two vertical cuts.
        Segment x0 = mirrored ? S1 : S0;
        Segment x1 = mirrored ? S0 : S1;
        Segment xa = mirrored ? vb : va;
        Segment xb = mirrored ? va : vb;

        // Each outer cell runs from a frame edge to the far cut the other way; top, for one, spans
        // x0 to xb and hb to S1, leaving the centre between all four cuts.
        SegmentRect top = rect(x0, hb, xb, S1);
        SegmentRect side = rect(xb, ha, x1, S1);
        SegmentRect bottom = rect(xa, S0, x1, ha);
        SegmentRect otherSide = rect(x0, S0, xa, hb);
        SegmentRect centre = rect(xa, ha, xb, hb);
        // The mirrored order runs the outer cells the other way round; the centre is always last.
        if (mirrored) {
            parts[0] = side;
            parts[1] = top;
            parts[2] = otherSide;
            parts[3] = bottom;
        } else {
            parts[0] = top;
            parts[1] = side;
            parts[2] = bottom;
            parts[3] = otherSide;
        }
        parts[4] = centre;
        link();
    }

    /**
     * x1 and x2 in either order; top is the lower edge.
     */
    private static SegmentRect rect(Segment x1, Segment top, Segment x2, Segment bottom) {
        // Sorting by v lets callers pass sides in frame order even after mirroring has made x1 the
        // larger.
        return x1.v < x2.v ? new SegmentRect(x1, top, x2, bottom)
                : new SegmentRect(x2, top, x1, bottom);
    }
}
