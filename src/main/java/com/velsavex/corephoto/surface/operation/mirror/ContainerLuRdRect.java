/*
 * Builds the fragment-shader snippet for two square insets centred at (0.75,0.25) and (0.25,0.75),
 * each showing the whole image scaled down over a full-frame background. getShaderContent returns
 * one of two strings chosen by isCamera. When halfEffect is set, it adds effect(texel) inside each
 * inset only.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class ContainerLuRdRect extends AbstractMirror {

    public ContainerLuRdRect() {
        super(1,1);
        thumbFileName = "ContainerLuRdRect";
    }

    @Override
    public String getShaderContent() {

        // Each inset covers its centre ±0.2, so the first spans s 0.55 to 0.95 and t 0.05 to 0.45.
        // The factor 2.5 maps that 0.4 span onto 0..1, so s=0.75 gives (0.75-0.55)*2.5=0.5. The
        // second inset flips one axis with 1.0-. The camera text passes t to getCoordX and s to
        // getCoordY.
        return isCamera?
                "float absS1= abs(textureCoordinate.s-0.75);\n" +
                "float absT1= abs(textureCoordinate.t-0.25);\n" +
                "float absS2= abs(textureCoordinate.s-0.25);\n" +
                "float absT2= abs(textureCoordinate.t-0.75);\n" +
                "if(absS1<=0.2 && absT1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.55)*2.5))).rgb; " +
                (halfEffect?"texel=effect(texel);":"") +
                "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.55)*2.5), getCoordY(1.0-(textureCoordinate.s-0.05)*2.5))).rgb; " +
                (halfEffect?"texel=effect(texel);":"") +
                "}else{\n" +
                "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                "}\n" :

                        "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "float absS1= abs(textureCoordinate.s-0.75);\n" +
                        "float absT1= abs(textureCoordinate.t-0.25);\n" +
                        "float absS2= abs(textureCoordinate.s-0.25);\n" +
                        "float absT2= abs(textureCoordinate.t-0.75);\n" +

                        "if(absS1<=0.2 && absT1<=0.2){\n" +
                        "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.55)*2.5), getCoordY((textureCoordinate.t-0.05)*2.5))).rgb; " +
                        (halfEffect?"texel=effect(texel);":"") +
                        "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                        "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.05)*2.5), getCoordY(1.0-(textureCoordinate.t-0.55)*2.5))).rgb; " +
                        (halfEffect?"texel=effect(texel);":"") +
                        "}else{\n" +
                        "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                        "}\n";
    }
}
