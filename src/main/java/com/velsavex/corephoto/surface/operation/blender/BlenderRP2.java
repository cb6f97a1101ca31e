/*
 * Diamond cutout using the L1 distance |dx| + |dy| from (ptX, ptY). It picks desTexel inside 0.25
 * + blurV, srcTexel beyond 0.3 + blurV and a blend between, with the inner area pulled toward
 * white as alpha drops.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRP2 extends AbstractBlender {
    public BlenderRP2() {
        thumbFileName = "BlenderRP2";
        defaultBlurV = 0.1f;
    }

    @Override
    public String getShaderContent() {
        return "float absV= abs(textureCoordinate.s-ptX) + abs(textureCoordinate.t-ptY);\n" +
                "if(absV>0.3+blurV){texel=srcTexel;}\n" +
                "else if(absV<0.25+blurV){" +
                "      texel=desTexel; " +
                "    texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                " }\n" +
                "else{" +
                "    float param= 1.0 - (absV-0.25-blurV)/0.05;" +
                "     texel= mix(srcTexel,desTexel,param); }\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double absV= Math.abs(px - ptX) + Math.abs(py - ptY);
        // At the default blurV 0.1, dx 0.2 and dy 0.17 give 0.37, so area 2, where the shader
        // weight is 1 - 0.02/0.05 = 0.6.
        return absV > 0.3 + blurV ?  0 : (absV < 0.25 + blurV ? 1 : 2);
    }

}
