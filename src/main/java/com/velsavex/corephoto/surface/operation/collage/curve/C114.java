/*
 * C111 with the HEART kind: one heart-shaped frame for the photo.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C114 extends C111 {
    public C114() {
        super(HEART);
    }
}
