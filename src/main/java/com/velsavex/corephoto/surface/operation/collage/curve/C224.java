/*
 * The two-piece C221 diagonal split, turned half round by ROTATE_180.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C224 extends C221 {
    public C224() {
        super(ROTATE_180, TWO);
    }
}
