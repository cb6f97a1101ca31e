/*
 * Same SIX arrangement as C611, built with the FLIP_X turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C612 extends C211 {
    public C612() {
        super(FLIP_X, SIX);
    }
}
