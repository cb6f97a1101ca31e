/*
 * Builds a shader snippet with two nested centred insets over a full-frame background: the outer
 * spans 0.1 to 0.9 and the inner 0.2 to 0.8, each showing the image rescaled and folded along t.
 * isCamera selects between two texts that differ only in axis order. With halfEffect,
 * effect(texel) is added in the outer band only, not in the inner inset.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class ContainerUD3 extends AbstractMirror {

    public ContainerUD3() {
        super(2,1);
        thumbFileName = "ContainerUD3";
    }

    @Override
    public String getShaderContent() {

        // t is folded to 1-t before the region tests, while absT1 keeps the unfolded distance, so
        // the boxes stay symmetric about 0.5. The inner box uses (x-0.2)*1.6666, about 1/0.6, so
        // s=0.5 maps to 0.5. The band uses (x-0.1)*1.25, so s=0.15 maps to 0.0625. The inner test
        // must come first because its box lies inside the outer one.
        return isCamera?
                "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "float absS1= abs(textureCoordinate.s-0.5);\n" +
                "float absT1= abs(textureCoordinate.t-0.5);\n" +
                "if(t>0.5){t=1.0-t;}\n" +
                "if(absS1<=0.4 && absT1<=0.4){\n" +
                "     if(absS1<=0.3 && absT1<=0.3){\n" +
                "         float ns=(s-0.2)*1.6666; float nt=(t-0.2)*1.6666;\n" +
                "         if(nt>0.5){nt=1.0-nt;}\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX(nt), getCoordY(ns))).rgb; " +
                "     }else{\n" +
                "         float ns=(s-0.1)*1.25; float nt=(t-0.1)*1.25;\n" +
                "         if(nt>0.5){nt=1.0-nt;}\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX(nt), getCoordY(ns))).rgb; " +
                (halfEffect?"texel=effect(texel);":"") +
                "     }\n" +
                "}else{\n" +
                "     texel = texture2D(inputImageTexture, vec2(getCoordX(t), getCoordY(s))).rgb;\n" +
                "}\n" :

                "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "float absS1= abs(textureCoordinate.s-0.5);\n" +
                "float absT1= abs(textureCoordinate.t-0.5);\n" +
                "if(t>0.5){t=1.0-t;}\n" +
                "if(absS1<=0.4 && absT1<=0.4){\n" +
                "     if(absS1<=0.3 && absT1<=0.3){\n" +
                "         float ns=(s-0.2)*1.6666; float nt=(t-0.2)*1.6666;\n" +
                "         if(nt>0.5){nt=1.0-nt;}\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX(ns), getCoordY(nt))).rgb; " +
                "     }else{\n" +
                "         float ns=(s-0.1)*1.25; float nt=(t-0.1)*1.25;\n" +
                "         if(nt>0.5){nt=1.0-nt;}\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX(ns), getCoordY(nt))).rgb; " +
                (halfEffect?"texel=effect(texel);":"") +
                "     }\n" +
                "}else{\n" +
                "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                "}\n";
    }
}
