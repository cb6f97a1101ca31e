/*
 * C251 with a HEART inside, the frame cut in three.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C454 extends C251 {
    public C454() {
        super(HEART, 4);
    }
}
