/*
 * Builds a single-cell layout with two circles of radius 0.225, centred at (0.25, 0.5) and (0.75,
 * 0.5). Each circle shows the whole image scaled into it, while the area outside shows the image
 * unchanged. With halfEffect set, only the circles get effect(texel).
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class ContainerLRCircle extends AbstractMirror {

    public ContainerLRCircle() {
        super(1, 1);
        thumbFileName = "ContainerLRCircle";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // Each circle's bounding box is 0.45 wide. Subtracting its corner (0.025 or 0.525 in
            // s, 0.275 in t) and multiplying by 2.222 maps the box to about 0..1; for example, s
            // 0.475 gives 0.45*2.222=0.9999. In camera mode the right circle's s term is wrapped
            // in 1.0-..., which flips it against the left one.
            return "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                    "if(radius1<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY((textureCoordinate.s-0.025)*2.222))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY(1.0-(textureCoordinate.s-0.525)*2.222))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "}\n";
        } else {
            // Editor mode passes (s, t) and leaves the right circle unflipped.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                    "if(radius1<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.025)*2.222), getCoordY((textureCoordinate.t-0.275)*2.222))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.525)*2.222), getCoordY((textureCoordinate.t-0.275)*2.222))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n";
        }
    }
}
