/*
 * Same FIVE-plus-circle layout as C621, built with the ROTATE_270 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C626 extends C621 {
    public C626() {
        super(ROTATE_270);
    }
}
