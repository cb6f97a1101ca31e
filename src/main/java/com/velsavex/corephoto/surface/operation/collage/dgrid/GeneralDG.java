/*
 * Turns a layout spec into cells and the segments between them. parse reads the spec into a Node
 * tree. The private constructor sizes parts from the tree's cell count, build walks the tree, and
 * cut slices each box by weight, making each inner cut through seg. link then works out every
 * segment's neighbours from the filled parts. Hand-built subclasses use seg directly and must fill
 * every part before they call link.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

import java.util.ArrayList;
import java.util.List;

/**
 * A draggable grid built from a layout spec. "R(...)" lists rows from top to bottom, "C(...)"
 * columns from left to right. Each item is a number n, that many equal cells across the row (or
 * down the column), or a nested R/C, and may end in "*w", its size relative to its siblings
 * (default 1). "R(1,2)" is one full row over two cells; "C(1*2,2)" a left column twice as wide as
 * a right column of two cells. Cells are numbered in the order the spec lists them.
 */
public class GeneralDG extends AbstractDGrid {

    /**
     * Inner segments in creation order, which is also their hit order.
     */
    private final List<Segment> inner = new ArrayList<>();
    /**
     * The horizontal members of inner, kept in step by seg so link can tell a segment's direction.
     */
    private final List<Segment> horizontals = new ArrayList<>();

    public GeneralDG(String spec) {
        // pos is a one-element array so the recursive parse calls share and advance a single
        // cursor; characters after the root node are never read.
        this(parse(spec, new int[]{0}));
    }

    private GeneralDG(Node root) {
        // build writes each cell into parts by index, so the count passed up must equal the number
        // of leaves; link runs last because it reads every filled part.
        super(root.cells());
        build(root, false, new Segment[]{S0, S0, S1, S1}, 0);
        link();
    }

    /**
     * For layouts built by hand: the subclass fills parts with segments from seg, then calls
     * link.
     */
    protected GeneralDG(int cellCount) {
        super(cellCount);
    }

    protected Segment seg(float v, boolean isHorizontal) {
        // Only segments made here land in inner and so in segments; one made any other way is
        // never linked.
        Segment s = new Segment(v, isHorizontal);
        inner.add(s);
        if (isHorizontal) {
            horizontals.add(s);
        }
        return s;
    }

    /**
     * Derives every inner segment's extent and drag limits from the cells on its two sides, and
     * sets segments to the inner ones plus S0 and S1. S0 and S1 get an empty hit range (start 1,
     * end 0), so the frame's edges take border widths but are never dragged.
     */
    protected void link() {
        for (Segment s : inner) {
            // contains is a linear scan, so link does a scan of horizontals per inner segment.
            boolean h = horizontals.contains(s);
            List<Segment> fronts = new ArrayList<>();
            List<Segment> backs = new ArrayList<>();
            Segment start = null;
            Segment end = null;
            for (SegmentRect p : parts) {
                // low/high are the part's edges across s's direction and from/to its edges along
                // it; for a horizontal s, top and bottom are compared with s while left and right
                // give its extent.
                Segment low = h ? p.top : p.left;
                Segment high = h ? p.bottom : p.right;
                Segment from = h ? p.left : p.top;
                Segment to = h ? p.right : p.bottom;
                // A part whose high edge is s lies in front of s and gives its low edge to fronts;
                // a part whose low edge is s lies behind and gives its high edge to backs;
                // contains keeps an edge shared by several cells only once.
                if (high == s) {
                    if (!fronts.contains(low)) fronts.add(low);
                } else if (low == s) {
                    if (!backs.contains(high)) backs.add(high);
                } else {
                    continue;
                }
                // The extent runs from the smallest from v to the largest to v among touching
                // parts; in R(1,2) the cut between rows touches the whole top cell, so it spans
                // the frame's full width. With no touching part both stay null.
                if (start == null || from.v < start.v) start = from;
                if (end == null || to.v > end.v) end = to;
            }
            l(s, start, end);
            lf(s, fronts.toArray(new Segment[0]));
            lb(s, backs.toArray(new Segment[0]));
        }
        l(S0, S1, S0);
        l(S1, S1, S0);

        // The frame edges go after all inner segments, so they come last in segments.
        List<Segment> all = new ArrayList<>(inner);
        all.add(S0);
        all.add(S1);
        segments = all.toArray(new Segment[0]);
    }

    /**
     * Fills the box {left, top, right, bottom} (top is the lower edge: y grows upward) with the
     * node's cells from parts[idx] on, and returns the next free index.
     */
    private int build(Node node, boolean parentRows, Segment[] box, int idx) {
        // A plain number lies across its parent: in a row it is a row of columns.
        boolean rows = node.items != null ? node.rows : !parentRows;
        // Child nodes give their own weights; the equal cells of a plain number all weigh 1.
        int n = node.items != null ? node.items.size() : node.count;
        float[] weights = new float[n];
        for (int i = 0; i < n; i++) {
            weights[i] = node.items != null ? node.items.get(i).weight : 1f;
        }
        Segment[][] pieces = cut(rows, weights, box);
        for (int i = 0; i < n; i++) {
            Segment[] p = pieces[i];
            if (node.items != null) {
                // idx is threaded through the recursion so cells are numbered depth-first in spec
                // order; R(1,2) fills parts[0] with the top cell and parts[1], parts[2] with the
                // two lower ones.
                idx = build(node.items.get(i), rows, p, idx);
            } else {
                // p is already ordered left, top, right, bottom, as SegmentRect takes it.
                parts[idx++] = new SegmentRect(p[0], p[1], p[2], p[3]);
            }
        }
        return idx;
    }

    /**
     * Cuts the box by weight into rows (top to bottom, new horizontal segments) or columns (left
     * to right, new vertical segments).
     */
    private Segment[][] cut(boolean rows, float[] weights, Segment[] box) {
        Segment l = box[0], t = box[1], r = box[2], b = box[3];
        float total = 0;
        for (float w : weights) {
            total += w;
        }
        Segment[][] pieces = new Segment[weights.length][];
        // from starts at the bottom edge for rows and the left edge for columns, and each cut sits
        // at the running fraction acc/total of the box.
        Segment from = rows ? b : l;
        float acc = 0;
        for (int i = 0; i < weights.length; i++) {
            acc += weights[i];
            Segment to;
            // The last piece ends on the box's own far edge, so n pieces need only n-1 new
            // segments.
            if (i == weights.length - 1) {
                to = rows ? t : r;
            } else {
                // With l.v 0, r.v 1 and weights {2,1}, the single column cut lands at 0.667; for
                // rows the fraction runs back from b, so b.v 1, t.v 0 and weights {1,1} give 0.5.
                float v = rows ? b.v - (b.v - t.v) * acc / total : l.v + (r.v - l.v) * acc / total;
                to = seg(v, rows);
            }
            pieces[i] = rows ? new Segment[]{l, to, r, from} : new Segment[]{from, t, to, b};
            // Neighbouring pieces hold the very same Segment object, which link relies on when it
            // compares edges with ==.
            from = to;
        }
        return pieces;
    }

    /**
     * Parse tree of a spec: items is null for a plain number, which uses count instead, and rows
     * matters only when items is set.
     */
    private static final class Node {
        boolean rows;
        int count;
        float weight = 1f;
        List<Node> items;

        /**
         * Total leaf cells; R(C(1*2,2)*2,3) gives 1 + 2 + 3 = 6.
         */
        int cells() {
            if (items == null) {
                return count;
            }
            int n = 0;
            for (Node item : items) {
                n += item.cells();
            }
            return n;
        }
    }

    private static Node parse(String spec, int[] pos) {
        Node node = new Node();
        char c = spec.charAt(pos[0]);
        if (c == 'R' || c == 'C') {
            node.rows = c == 'R';
            node.items = new ArrayList<>();
            // Skips the letter; each pass of the loop then skips '(' the first time and ',' after
            // that.
            pos[0]++;
            do {
                pos[0]++;
                node.items.add(parse(spec, pos));
            } while (spec.charAt(pos[0]) == ',');
            // Skips ')'. Whitespace is not allowed anywhere: a space reaches number, which throws
            // NumberFormatException on the empty digit run.
            pos[0]++;
        } else {
            node.count = number(spec, pos);
        }
        // Weights are whole numbers; in C(1*2,2) the first column weighs 2 and the second 1, so
        // the first takes two thirds.
        if (pos[0] < spec.length() && spec.charAt(pos[0]) == '*') {
            pos[0]++;
            node.weight = number(spec, pos);
        }
        return node;
    }

    private static int number(String spec, int[] pos) {
        int start = pos[0];
        while (pos[0] < spec.length() && Character.isDigit(spec.charAt(pos[0]))) {
            pos[0]++;
        }
        // Running past the end in parse throws from charAt instead.
        return Integer.parseInt(spec.substring(start, pos[0]));
    }
}
