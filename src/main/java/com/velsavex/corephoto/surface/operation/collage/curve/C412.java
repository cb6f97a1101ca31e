/*
 * C411 with the quads flipped horizontally.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C412 extends C411 {
    public C412() {
        super(FLIP_X);
    }
}
