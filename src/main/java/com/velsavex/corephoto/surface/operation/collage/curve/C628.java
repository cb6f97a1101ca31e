/*
 * Same FIVE-plus-circle layout as C621, built with the ANTI_TRANSPOSE turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C628 extends C621 {
    public C628() {
        super(ANTI_TRANSPOSE);
    }
}
