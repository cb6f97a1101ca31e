/*
 * C251 with a CIRCLE inside, the frame cut in three.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C451 extends C251 {
    public C451() {
        super(CIRCLE, 4);
    }
}
