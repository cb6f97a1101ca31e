/*
 * Supplies a camera-mode shader snippet with two squares of half-size 0.2, at t = 0.25 and t =
 * 0.75 along the band |s - 0.5| ≤ 0.2, each showing the whole frame stretched by 2.5, and blurs
 * everything outside that band. Outside camera mode the snippet is empty.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderCTNUDRect extends AbstractBlender {

    public BlenderCTNUDRect() {
        thumbFileName = "BlenderCTNUDRect";
    }

    @Override
    public String getShaderContent() {
        // The second square mirrors its X lookup rather than Y. Band pixels falling between or
        // beyond the squares get no assignment here and keep their earlier texel value.
        return isCamera ? "float absT1= abs(textureCoordinate.t-0.25);\nfloat absT2= abs(textureCoordinate.t-0.75);\n" +
                "float absS= abs(textureCoordinate.s-0.5);\n" +
                "if(absS <= 0.2){\n" +
                "     if(absT1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; \n" +
                (halfEffect ? "texel=effect(texel);" : "") +
                "     }else if(absT2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX(1.0-(textureCoordinate.t-0.55)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; \n" +
                (halfEffect ? "texel=effect(texel);" : "") +
                "     }}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();}\n" : "";
    }
}
