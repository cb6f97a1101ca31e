/*
 * Fixes C521 to the DIAMOND shape; C523 to C525 pass CIRCLE, HEXAGON and STAR.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

/**
 * Layout with four curved parts around a central diamond.
 */
public class C522 extends C521 {
    public C522() {
        super(DIAMOND);
    }
}
