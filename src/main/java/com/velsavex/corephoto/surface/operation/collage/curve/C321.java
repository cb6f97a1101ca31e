/*
 * The three-piece C221 diagonal split from THREE, as is.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C321 extends C221 {
    public C321() {
        super(AS_IS, THREE);
    }
}
