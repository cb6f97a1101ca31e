/*
 * C251 with a HEXAGON inside, the frame cut in three.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C452 extends C251 {
    public C452() {
        super(HEXAGON, 4);
    }
}
