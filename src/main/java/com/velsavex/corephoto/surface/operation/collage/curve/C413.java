/*
 * C411 with the quads turned by ROTATE_90.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C413 extends C411 {
    public C413() {
        super(ROTATE_90);
    }
}
