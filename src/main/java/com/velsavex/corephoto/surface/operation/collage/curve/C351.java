/*
 * C251 with a CIRCLE inside a frame cut in halves.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C351 extends C251 {
    public C351() {
        super(CIRCLE, 3);
    }
}
