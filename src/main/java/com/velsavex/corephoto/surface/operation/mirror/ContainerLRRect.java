/*
 * Builds a single-cell layout with two 0.4 by 0.4 boxes, centred at (0.25, 0.5) and (0.75, 0.5),
 * over an unchanged full-image background. Each box shows the full image scaled into it. With
 * halfEffect set, only the boxes get effect(texel).
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class ContainerLRRect extends AbstractMirror {

    public ContainerLRRect() {
        super(1, 1);
        thumbFileName = "ContainerLRRect";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // The background is sampled first and then overwritten inside a box. A box spans s
            // 0.05..0.45 or 0.55..0.95 and t 0.3..0.7, and multiplying the offset by 2.5 maps it
            // to 0..1; for example, s 0.25 gives (0.25-0.05)*2.5=0.5. In camera mode the right box
            // is flipped through 1.0-....
            return "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT= abs(textureCoordinate.t-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "if(absT <= 0.2){\n" +
                    "     if(absS1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "     }else if(absS2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "     }\n" +
                    "}"
                    ;
        } else {
            // Dividing by 0.4 equals the camera branch's multiplication by 2.5; the editor boxes
            // are not flipped.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT= abs(textureCoordinate.t-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "if(absT <= 0.2){\n" +
                    "     if(absS1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.05)/0.4), getCoordY((t-0.3)/0.4)) ).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "     }else if(absS2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.55)/0.4), getCoordY((t-0.3)/0.4)) ).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "     }\n" +
                    "}"
            ;
        }
    }
}
