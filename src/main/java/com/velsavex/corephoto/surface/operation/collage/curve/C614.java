/*
 * Same SIX arrangement as C611, built with the ROTATE_90 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C614 extends C211 {
    public C614() {
        super(ROTATE_90, SIX);
    }
}
