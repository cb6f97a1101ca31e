/*
 * Same FIVE-plus-circle layout as C621, built with the TRANSPOSE turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C627 extends C621 {
    public C627() {
        super(TRANSPOSE);
    }
}
