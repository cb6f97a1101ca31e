/*
 * Same FIVE-plus-circle layout as C621, built with the FLIP_X turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C622 extends C621 {
    public C622() {
        super(FLIP_X);
    }
}
