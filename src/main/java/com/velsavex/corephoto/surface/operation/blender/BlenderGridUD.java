/*
 * Splits by a vertical line through ptX whose sides swap every π/15 ≈ 0.21 along t at the default
 * blurV, giving staggered blocks transposed from the left-right variant.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderGridUD extends AbstractBlender {

    public BlenderGridUD() {
        defaultBlurV = 0.45f;
        thumbFileName = "BlenderGridUD";
    }

    @Override
    public String getShaderContent() {
        return  " float v1 = cos((t-ptY)*150.0*(0.55 - blurV)) ;\n" +
                "float v2=  s- ptX;\n" +
                " if(v1*v2 > 0.0){texel=srcTexel;}\n" +
                " else{texel = desTexel;}\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double v1 = Math.cos((py - ptY)*150.0*(0.55 - blurV));
        double v2 = px - ptX;
        double v = v1 * v2;
        // Products within ±0.05 of zero get area 2. With py = ptY and px - ptX = -0.1, v is -0.1,
        // so area 1.
        return v > 0.05 ? 0 : (v < -0.05 ? 1 : 2);
    }
}
