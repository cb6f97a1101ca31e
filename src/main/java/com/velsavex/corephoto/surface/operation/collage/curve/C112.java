/*
 * C111 with the ROUNDED kind: one rounded-square frame on the background.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C112 extends C111 {
    public C112() {
        super(ROUNDED);
    }
}
