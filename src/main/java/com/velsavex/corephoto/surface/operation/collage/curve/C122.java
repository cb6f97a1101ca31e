/*
 * C111 with kind 6, the six-point star of C111's comment.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C122 extends C111 {
    public C122() {
        super(6);
    }
}
