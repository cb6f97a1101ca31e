/*
 * C811's eight-part grid, turned by TRANSPOSE.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C813 extends C811 {
    public C813() {
        super(TRANSPOSE);
    }
}
