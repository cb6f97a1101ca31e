/*
 * Builds C521 with HEXAGON, differing from its siblings only in this argument.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C524 extends C521 {
    public C524() {
        super(HEXAGON);
    }
}
