/*
 * Same FIVE-plus-circle layout as C621, built with the ROTATE_90 turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C624 extends C621 {
    public C624() {
        super(ROTATE_90);
    }
}
