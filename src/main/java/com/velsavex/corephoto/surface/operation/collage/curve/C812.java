/*
 * C811's eight-part grid, turned by FLIP_X.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C812 extends C811 {
    public C812() {
        super(FLIP_X);
    }
}
