/*
 * C231 with one wave from TWO, turned by ROTATE_90.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C234 extends C231 {
    public C234() {
        super(ROTATE_90, TWO);
    }
}
