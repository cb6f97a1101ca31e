/*
 * Builds C521 with STAR, the last of the four shape variants here.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C525 extends C521 {
    public C525() {
        super(STAR);
    }
}
