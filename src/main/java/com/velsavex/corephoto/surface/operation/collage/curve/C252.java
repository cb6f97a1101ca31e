/*
 * C251 with a HEXAGON inside, over the whole frame.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C252 extends C251 {
    public C252() {
        super(HEXAGON, 2);
    }
}
