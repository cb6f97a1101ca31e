/*
 * C111 with kind 12, the twelve-point star of C111's comment.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C124 extends C111 {
    public C124() {
        super(12);
    }
}
