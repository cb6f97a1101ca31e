/*
 * The two-piece C211 mosaic, built from TWO and turned by ROTATE_90.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C214 extends C211 {
    public C214() {
        super(ROTATE_90, TWO);
    }
}
