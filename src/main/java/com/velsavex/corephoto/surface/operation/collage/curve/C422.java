/*
 * C421 with the default hub, turned by ROTATE_90.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

public class C422 extends C421 {
    public C422() {
        super(ROTATE_90, 0.5f, 0.4f, 0.5f, 0.6f);
    }
}
