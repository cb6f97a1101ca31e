/*
 * D211 with FOUR_GRID: four centres at 0.27 and 0.73 on each axis.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D411 extends D211 {
    public D411() {
        super(FOUR_GRID);
    }
}
