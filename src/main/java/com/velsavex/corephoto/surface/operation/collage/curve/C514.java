/*
 * The five-piece C211 mosaic from FIVE, turned by ROTATE_90.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C514 extends C211 {
    public C514() {
        super(ROTATE_90, FIVE);
    }
}
