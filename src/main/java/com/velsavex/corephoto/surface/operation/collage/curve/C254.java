/*
 * C251 with a HEART inside, over the whole frame.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C254 extends C251 {
    public C254() {
        super(HEART, 2);
    }
}
