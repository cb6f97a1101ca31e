/*
 * Builds C521 with the CIRCLE kind; only this argument differs from C522.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C523 extends C521 {
    public C523() {
        super(CIRCLE);
    }
}
