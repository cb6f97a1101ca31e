/*
 * The two-piece C211 mosaic, built from TWO and flipped vertically.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C213 extends C211 {
    public C213() {
        super(FLIP_Y, TWO);
    }
}
