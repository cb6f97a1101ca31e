/*
 * C411 with the quads turned by TRANSPOSE.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C414 extends C411 {
    public C414() {
        super(TRANSPOSE);
    }
}
