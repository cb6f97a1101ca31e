/*
 * Passes mirrored true, so PinwheelDG swaps the frame sides and reverses the outer cell order.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

/**
 * A pinwheel: four cells turning anticlockwise around a centre cell.
 */
public class DG504 extends PinwheelDG {

    public DG504() {
        super(true);
    }
}
