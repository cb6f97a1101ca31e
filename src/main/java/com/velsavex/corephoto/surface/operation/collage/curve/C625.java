/*
 * Same FIVE-plus-circle layout as C621, built with the ROTATE_180 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C625 extends C621 {
    public C625() {
        super(ROTATE_180);
    }
}
