/*
 * C231 with the three waves of FOUR, turned by ROTATE_90.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C434 extends C231 {
    public C434() {
        super(ROTATE_90, FOUR);
    }
}
