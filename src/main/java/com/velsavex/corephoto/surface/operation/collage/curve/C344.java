/*
 * C241 with the two arcs of THREE, turned half round.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C344 extends C241 {
    public C344() {
        super(ROTATE_180, THREE);
    }
}
