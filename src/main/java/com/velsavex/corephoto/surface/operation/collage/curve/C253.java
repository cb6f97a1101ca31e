/*
 * C251 with a STAR inside, over the whole frame.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C253 extends C251 {
    public C253() {
        super(STAR, 2);
    }
}
