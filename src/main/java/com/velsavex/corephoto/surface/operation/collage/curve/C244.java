/*
 * C241 with one arc from TWO, turned by ROTATE_180.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C244 extends C241 {
    public C244() {
        super(ROTATE_180, TWO);
    }
}
