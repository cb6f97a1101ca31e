/*
 * D211 with FOUR_HONEYCOMB_MIRRORED, the left-right mirror of D413's table.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class D414 extends D211 {
    public D414() {
        super(FOUR_HONEYCOMB_MIRRORED);
    }
}
