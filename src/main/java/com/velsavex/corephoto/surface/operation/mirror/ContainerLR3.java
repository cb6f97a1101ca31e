/*
 * Builds a 1x2 mirror layout with two nested centred squares. Outside 0.1..0.9 the folded left
 * half fills the frame. The ring between the 0.1 and 0.2 bounds shows a copy scaled by 1.25, and
 * the inner 0.2..0.8 square shows a copy scaled by 1.6666. With halfEffect set, only the ring gets
 * effect(texel).
 */
package com.velsavex.corephoto.surface.operation.mirror;

/**
 * with a square and a smaller square in the center
 */
public class ContainerLR3 extends AbstractMirror {

    public ContainerLR3() {
        super(1, 2);
        thumbFileName = "ContainerLR3";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // s is folded to at most 0.5 before the squares are tested, but the tests use absS1
            // from the unfolded coordinate. The regions therefore stay centred, while every sample
            // comes from the left half. Example: s=0.7 folds to 0.3, and inside the inner square
            // ns=(0.3-0.2)*1.6666=0.16666.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.5);\n" +
                    "float absT1= abs(textureCoordinate.t-0.5);\n" +
                    "if(s>0.5){s=1.0-s;}\n" +
                    "if(absS1<=0.4 && absT1<=0.4){\n" +
                    "     if(absS1<=0.3 && absT1<=0.3){\n" +
                    "         float ns=(s-0.2)*1.6666; float nt=(t-0.2)*1.6666;\n" +
                    "         if(ns>0.5){ns=1.0-ns;}\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX(nt), getCoordY(ns))).rgb; " +
                    "     }else{\n" +
                    "         float ns=(s-0.1)*1.25; float nt=(t-0.1)*1.25;\n" +
                    "         if(ns>0.5){ns=1.0-ns;}\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX(nt), getCoordY(ns))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "     }\n" +
                    "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(t), getCoordY(s))).rgb;\n" +
                    "}\n"
                    ;
        } else {
            // Same regions as the camera branch, with getCoordX and getCoordY given (s, t) instead
            // of (t, s).
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.5);\n" +
                    "float absT1= abs(textureCoordinate.t-0.5);\n" +
                    "if(s>0.5){s=1.0-s;}\n" +
                    "if(absS1<=0.4 && absT1<=0.4){\n" +
                    "     if(absS1<=0.3 && absT1<=0.3){\n" +
                    "         float ns=(s-0.2)*1.6666; float nt=(t-0.2)*1.6666;\n" +
                    "         if(ns>0.5){ns=1.0-ns;}\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX(ns), getCoordY(nt))).rgb; " +
                    "     }else{\n" +
                    "         float ns=(s-0.1)*1.25; float nt=(t-0.1)*1.25;\n" +
                    "         if(ns>0.5){ns=1.0-ns;}\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX(ns), getCoordY(nt))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "     }\n" +
                    "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n"
            ;
        }
    }
}
