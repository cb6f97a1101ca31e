/*
 * The two-piece C211 mosaic, built from TWO and flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C212 extends C211 {
    public C212() {
        super(FLIP_X, TWO);
    }
}
