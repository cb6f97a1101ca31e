/*
 * Splits by a horizontal line through ptY whose sides swap every π/15 ≈ 0.21 along s at the
 * default blurV, where the cosine's sign flips, giving staggered blocks.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderGridLR extends AbstractBlender {
    public BlenderGridLR() {
        defaultBlurV = 0.45f;
        thumbFileName = "BlenderGridLR";
    }

    @Override
    public String getShaderContent() {
        return  " float v1 =  cos((s-ptX)*150.0*(0.55 - blurV)) ;\n" +
                "float v2=  t- ptY;\n" +
                " if(v1*v2 > 0.0){texel=srcTexel;}\n" +
                " else{texel = desTexel;}\n";
    }



    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double v1 = Math.cos((px - ptX)*150.0*(0.55 - blurV));
        double v2 = py - ptY;
        double v = v1 * v2;
        // Products within ±0.05 of zero get area 2. With px = ptX and py - ptY = 0.1, v is 0.1, so
        // area 0.
        return v > 0.05 ? 0 : (v < -0.05 ? 1 : 2);
    }
}
