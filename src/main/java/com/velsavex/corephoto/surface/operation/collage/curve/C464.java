/*
 * C461 with rings made of hearts.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C464 extends C461 {
    public C464() {
        super(HEART);
    }
}
