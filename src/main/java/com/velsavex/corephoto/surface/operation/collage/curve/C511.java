/*
 * The five-piece C211 mosaic from FIVE, as is.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C511 extends C211 {
    public C511() {
        super(AS_IS, FIVE);
    }
}
