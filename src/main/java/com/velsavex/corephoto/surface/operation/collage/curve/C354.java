/*
 * C251 with a HEART inside a frame cut in halves.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C354 extends C251 {
    public C354() {
        super(HEART, 3);
    }
}
