/*
 * C811's eight-part grid, turned by ROTATE_90.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C814 extends C811 {
    public C814() {
        super(ROTATE_90);
    }
}
