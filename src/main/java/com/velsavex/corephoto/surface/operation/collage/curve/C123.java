/*
 * C111 with kind 8, the eight-point star of C111's comment.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C123 extends C111 {
    public C123() {
        super(8);
    }
}
