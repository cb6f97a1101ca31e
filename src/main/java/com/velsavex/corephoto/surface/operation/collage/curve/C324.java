/*
 * The three-piece C221 diagonal split from THREE, turned half round.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C324 extends C221 {
    public C324() {
        super(ROTATE_180, THREE);
    }
}
