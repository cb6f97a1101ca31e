/*
 * Supplies a camera-mode shader snippet that shows the frame in two squares of half-size 0.2
 * centred at s = 0.25 and s = 0.75, both at t = 0.5, and blurs the area outside the band |t - 0.5|
 * ≤ 0.2. Outside camera mode the snippet is empty.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderCTNLRRect extends AbstractBlender {

    public BlenderCTNLRRect() {
        thumbFileName = "BlenderCTNLRRect";
    }

    @Override
    public String getShaderContent() {
        // Each 0.4-wide square is stretched by 2.5 onto the whole image, so s = 0.05 to 0.45 maps
        // to 0 to 1. The second square flips its Y lookup. Inside the band but between or beside
        // the squares, the snippet assigns nothing, leaving texel as it was before.
        return isCamera ? "float absS1= abs(textureCoordinate.s-0.25);\nfloat absS2= abs(textureCoordinate.s-0.75);\n" +
                "float absT= abs(textureCoordinate.t-0.5);\nif(absT <= 0.2){\n" +
                "     if(absS1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; \n" +
                (halfEffect ? "texel=effect(texel);" : "") +
                "     } else if(absS2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; \n" +
                (halfEffect ? "texel=effect(texel);" : "") +
                "     } }else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();}\n" : "";
    }
}
