/*
 * Builds a shader snippet with a centred inset covering 0.1 to 0.9 on both axes over a full-frame
 * background, both folded along t so the half above t=0.5 mirrors the half below. getShaderContent
 * chooses the camera or non-camera text by isCamera and adds effect(texel) inside the inset when
 * halfEffect is set.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class ContainerUD extends AbstractMirror {

    public ContainerUD() {
        super(2,1);
        thumbFileName = "ContainerUD";
    }

    @Override
    public String getShaderContent() {

        // The inset maps its 0.8 span onto 0..1 with (x-0.1)*1.25 and then folds: t=0.7 gives
        // nt=0.75, which folds to 0.25. Outside the inset, t=0.7 folds to 0.3. The camera text
        // swaps axes, passing t to getCoordX.
        return isCamera?
                "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "float absS1= abs(textureCoordinate.s-0.5);\n" +
                "float absT1= abs(textureCoordinate.t-0.5);\n" +
                "if(absS1<=0.4 && absT1<=0.4){\n" +
                "     float ns=(s-0.1)*1.25; float nt=(t-0.1)*1.25;\n" +
                "     if(nt>0.5){nt=1.0-nt;}\n" +
                "     texel = texture2D(inputImageTexture,vec2(getCoordX(nt), getCoordY(ns))).rgb; " +
                (halfEffect?"texel=effect(texel);":"") +
                "}else{\n" +
                "     if(t>0.5){t=1.0-t;}\n" +
                "     texel = texture2D(inputImageTexture, vec2(getCoordX(t), getCoordY(s))).rgb;\n" +
                "}\n" :

                "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "float absS1= abs(textureCoordinate.s-0.5);\n" +
                "float absT1= abs(textureCoordinate.t-0.5);\n" +
                "if(absS1<=0.4 && absT1<=0.4){\n" +
                "     float ns=(s-0.1)*1.25; float nt=(t-0.1)*1.25;\n" +
                "     if(nt>0.5){nt=1.0-nt;}\n" +
                "     texel = texture2D(inputImageTexture,vec2(getCoordX(ns), getCoordY(nt))).rgb; " +
                (halfEffect?"texel=effect(texel);":"") +
                "}else{\n" +
                "     if(t>0.5){t=1.0-t;}\n" +
                "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                "}\n";
    }
}
