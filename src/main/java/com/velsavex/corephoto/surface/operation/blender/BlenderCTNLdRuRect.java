/*
 * Supplies a camera-mode shader snippet with two squares of half-size 0.2, one at s = 0.75, t =
 * 0.25 and one at s = 0.25, t = 0.75, each showing the whole frame stretched by 2.5. Unlike its
 * siblings it samples the plain texel first and never calls blurPixel. Outside camera mode the
 * snippet is empty.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderCTNLdRuRect extends AbstractBlender {

    public BlenderCTNLdRuRect() {
        thumbFileName = "BlenderCTNLdRuRect";
    }
    @Override
    public String getShaderContent() {
        // The first square spans s 0.55 to 0.95 and t 0.05 to 0.45; subtracting those lower edges
        // and multiplying by 2.5 maps each span onto 0 to 1, so its centre reads (0.5, 0.5). The
        // second square flips its Y lookup.
        return isCamera ? "float absS1= abs(textureCoordinate.s-0.75);\n" +
                "float absT1= abs(textureCoordinate.t-0.25);\n" +
                "float absS2= abs(textureCoordinate.s-0.25);\n" +
                "float absT2= abs(textureCoordinate.t-0.75);\n" +
                "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                "if(absS1<=0.2 && absT1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.55)*2.5))).rgb; " +
                (halfEffect?"texel=effect(texel);":"")+
                "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.55)*2.5), getCoordY(1.0-(textureCoordinate.s-0.05)*2.5))).rgb; " +
                (halfEffect?"texel=effect(texel);":"")+
                "}\n" : "";

    }
}
