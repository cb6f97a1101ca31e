/*
 * C251 with a STAR inside, the frame cut in three.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C453 extends C251 {
    public C453() {
        super(STAR, 4);
    }
}
