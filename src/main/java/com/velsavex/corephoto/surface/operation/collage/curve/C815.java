/*
 * Passes AS_IS and EIGHT to C211; C816 uses ROTATE_90 instead.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C815 extends C211 {
    public C815() {
        super(AS_IS, EIGHT);
    }
}
