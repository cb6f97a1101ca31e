/*
 * C251 with a STAR inside a frame cut in halves.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C353 extends C251 {
    public C353() {
        super(STAR, 3);
    }
}
