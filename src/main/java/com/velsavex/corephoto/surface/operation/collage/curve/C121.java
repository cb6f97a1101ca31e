/*
 * C111 with the STAR kind, drawn at the larger star radius.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C121 extends C111 {
    public C121() {
        super(STAR);
    }
}
