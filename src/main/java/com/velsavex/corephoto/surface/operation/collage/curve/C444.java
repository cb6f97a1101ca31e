/*
 * C241 with the three arcs of FOUR, turned half round.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C444 extends C241 {
    public C444() {
        super(ROTATE_180, FOUR);
    }
}
