/*
 * Same FIVE-plus-circle layout as C621, built with the FLIP_Y turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C623 extends C621 {
    public C623() {
        super(FLIP_Y);
    }
}
