/*
 * The five-piece C211 mosaic from FIVE, flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C512 extends C211 {
    public C512() {
        super(FLIP_X, FIVE);
    }
}
