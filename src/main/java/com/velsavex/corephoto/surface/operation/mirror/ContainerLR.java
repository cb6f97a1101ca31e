/*
 * Builds a 1x2 mirror layout: the left half of the image is mirrored into the right half. A
 * central square spanning 0.1 to 0.9 on both axes shows a scaled copy that is mirrored the same
 * way. When halfEffect is set, effect(texel) is applied only inside that square.
 */
package com.velsavex.corephoto.surface.operation.mirror;

/**
 * with a square in the center
 */
public class ContainerLR extends AbstractMirror {

    public ContainerLR() {
        super(1, 2);
        thumbFileName = "ContainerLR";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // Inside the square, ns=(s-0.1)*1.25 maps 0.1..0.9 to 0..1 and then folds values above
            // 0.5; for example, s=0.7 gives 0.75, folded to 0.25. Camera mode passes (t, s) to
            // getCoordX and getCoordY, so the axes are swapped.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.5);\n" +
                    "float absT1= abs(textureCoordinate.t-0.5);\n" +
                    "if(absS1<=0.4 && absT1<=0.4){\n" +
                    "     float ns=(s-0.1)*1.25; float nt=(t-0.1)*1.25;\n" +
                    "     if(ns>0.5){ns=1.0-ns;}\n" +
                    "     texel = texture2D(inputImageTexture,vec2(getCoordX(nt), getCoordY(ns))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "}else{\n" +
                    "     if(s>0.5){s=1.0-s;}\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(t), getCoordY(s))).rgb;\n" +
                    "}\n";
        } else {
            // Editor mode samples with (s, t) in their normal order.
            return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "float absS1= abs(textureCoordinate.s-0.5);\n" +
                "float absT1= abs(textureCoordinate.t-0.5);\n" +
                "texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                "if(absS1<=0.4 && absT1<=0.4){\n" +
                "     float ns=(s-0.1)*1.25; float nt=(t-0.1)*1.25;\n" +
                "     if(ns>0.5){ns=1.0-ns;}\n" +
                "     texel = texture2D(inputImageTexture,vec2(getCoordX(ns), getCoordY(nt))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "}else{\n" +
                "     if(s>0.5){s=1.0-s;}\n" +
                "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                "}\n";
        }
    }
}
