/*
 * Passes mirrored false, so PinwheelDG places all five cells in its unmirrored order.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A pinwheel: four cells turning clockwise around a centre cell.
 */
public class DG503 extends PinwheelDG {

    public DG503() {
        super(false);
    }
}
