/*
 * Builds circular blends. In camera mode, around the frame centre, a zoomed inner disc fades
 * through a band into a blurred outer ring. Otherwise, around (ptX, ptY), desTexel inside fades to
 * srcTexel outside, with the band pulled toward white as alpha drops. getAreaId follows the second
 * geometry.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRC2 extends AbstractBlender {
    public BlenderRC2() {
        thumbFileName = "BlenderRC2";
    }

    @Override
    public String getShaderContent() {
        // Camera samples inside the disc scale coordinates about 0.5 by 1.43, so coordX 0.6 reads
        // 0.643. Across the 0.25–0.35 band the weight is 1 - (radius - 0.25)/0.1, which is 0.5 at
        // radius 0.3.
        return isCamera? "" +
                " float radius=length(textureCoordinate-0.5);\n" +
                " if(radius>0.35){"+
                "texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; "+
                "texel=blurPixel();}\n" +
                "else if(radius<0.25){"+
                "texel = texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb; "+(halfEffect?"texel=effect(texel);" : "")+" }\n" +
                "else {" +
                "       vec3 srcTexel=texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; " +
                "       vec3 desTexel=texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb;"+(halfEffect?"desTexel=effect(desTexel);" : "")+
                "       float param= 1.0 - (radius-0.25)/0.1;" +
                "        texel= mix(srcTexel,desTexel,param); }\n" : " float radius=length(textureCoordinate-vec2(ptX,ptY));\n" +
                " if(radius>0.3+blurV){texel = srcTexel; }\n" +
                "else if(radius<0.25+blurV){" +
                "       texel = desTexel; " +
                " }\n" +
                "else {" +
                "       float param= 1.0 - (radius-0.25-blurV)/0.05;" +
                "        texel= mix(srcTexel,desTexel,param);" +
                "      texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double radius = Math.sqrt((px - ptX) * (px - ptX) + (py - ptY) * (py - ptY));
        // With blurV 0.1, a point 0.37 away is in the 0.35–0.4 band, so area 2. Beyond 0.4 it is
        // 0, and below 0.35 it is 1.
        return radius > 0.3 + blurV ? 0 : (radius < 0.25 + blurV ? 1 : 2);
    }
}
