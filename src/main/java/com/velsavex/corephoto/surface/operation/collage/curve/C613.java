/*
 * Same SIX arrangement as C611, built with the FLIP_Y turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C613 extends C211 {
    public C613() {
        super(FLIP_Y, SIX);
    }
}
