/*
 * D211 with FOUR_DIAMOND: one centre near each edge's midpoint, radius 0.19.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D412 extends D211 {
    public D412() {
        super(FOUR_DIAMOND);
    }
}
