/*
 * The five-piece C211 mosaic from FIVE, flipped vertically.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C513 extends C211 {
    public C513() {
        super(FLIP_Y, FIVE);
    }
}
