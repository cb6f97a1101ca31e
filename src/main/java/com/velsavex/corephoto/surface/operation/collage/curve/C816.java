/*
 * EIGHT arrangement of C815, built with the ROTATE_90 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C816 extends C211 {
    public C816() {
        super(ROTATE_90, EIGHT);
    }
}
