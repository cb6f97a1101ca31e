/*
 * The two-piece C221 diagonal split, flipped horizontally by FLIP_X.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C222 extends C221 {
    public C222() {
        super(FLIP_X, TWO);
    }
}
