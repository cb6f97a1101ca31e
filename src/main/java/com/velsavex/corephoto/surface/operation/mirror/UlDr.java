/*
 * Assigns fragTemp so that where t exceeds 0.5 both coordinates are reflected, showing the t≤0.5
 * half turned 180 degrees, then returns the parent's getShaderContent(). With halfEffect set,
 * effect() runs only on the turned half.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class UlDr extends AbstractMirror {

    public UlDr(){
        super(2,1);
        this.thumbFileName="UlDr";
    }

    /**
     * A pixel at (0.2, 0.9) samples (0.8, 0.1); the half-effect test uses the unfolded t.
     */
    @Override
    public String getShaderContent() {

        // Where t exceeds 0.5, both s and t are reflected, turning the other half by 180 degrees.
        // The effect applies only there.
        fragTemp = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=1.0-t; s=1.0-s;}\n" +
                "{MIRROR_PLACER}"
                +(halfEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }

}
