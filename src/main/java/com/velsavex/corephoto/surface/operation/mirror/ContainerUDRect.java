/*
 * Builds a shader snippet with two rectangular insets stacked along t, both spanning s 0.3 to 0.7,
 * one for t 0.05 to 0.45 and one for t 0.55 to 0.95. Each inset shows the whole image over a
 * full-frame background. The background texel is sampled first and is only overwritten inside an
 * inset.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class ContainerUDRect extends AbstractMirror {

    public ContainerUDRect() {
        super(1,1);
        thumbFileName = "ContainerUDRect";
    }

    @Override
    public String getShaderContent() {

        // absS<=0.2 gates both insets, then absT1 and absT2 pick one of them. The camera text
        // scales by 2.5 and flips the second inset's X with 1.0-. The non-camera text divides by
        // 0.4, the same scale, without a flip: s=0.5 gives (0.5-0.3)/0.4=0.5. halfEffect adds
        // effect(texel) in each inset.
        return isCamera?
                "float absT1= abs(textureCoordinate.t-0.25);\n" +
                "float absT2= abs(textureCoordinate.t-0.75);\n" +
                "float absS= abs(textureCoordinate.s-0.5);\n" +
                "texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                "if(absS <= 0.2){\n" +
                "     if(absT1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; " +
                (halfEffect?"texel=effect(texel);":"") +
                "     }else if(absT2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX(1.0-(textureCoordinate.t-0.55)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; " +
                (halfEffect?"texel=effect(texel);":"") +
                "     }\n" +
                "}" :
                        "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "float absT1= abs(textureCoordinate.t-0.25);\n" +
                        "float absT2= abs(textureCoordinate.t-0.75);\n" +
                        "float absS= abs(textureCoordinate.s-0.5);\n" +
                        "texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                        "if(absS <= 0.2){\n" +
                        "     if(absT1<=0.2){\n" +
                        "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.3)/0.4), getCoordY((t-0.05)/0.4) ) ).rgb; " +
                        (halfEffect?"texel=effect(texel);":"") +
                        "     }else if(absT2<=0.2){\n" +
                        "         texel = texture2D(inputImageTexture,vec2(getCoordX((s-0.3)/0.4), getCoordY((t-0.55)/0.4)  ) ).rgb; " +
                        (halfEffect?"texel=effect(texel);":"") +
                        "     }\n" +
                        "}";
    }
}
