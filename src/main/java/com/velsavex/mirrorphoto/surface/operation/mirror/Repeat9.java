/*
 * Returns GLSL lines that repeat the input texture in a three-by-three grid, with mod and scaling
 * in camera form or fract otherwise, and optionally runs effect() on every tile in the middle row
 * or column.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class Repeat9 extends AbstractMirror {
    public Repeat9() {
        super(1,1);
        thumbFileName="repeat9";
    }

    @Override
    public String getShaderContent() {
        if(isCamera){
            // Each 0.33 step is stretched back by 3.0, so coordX 0.5 wraps to 0.17 and samples
            // about 0.51.
            return "float s=coordX;\n"+
                    "float t=coordY;\n"+
                    "s= mod(s,0.33);\n"+
                    "t= mod(t,0.33);\n"+
                    "texel = texture2D(inputImageTexture, vec2(s*3.0,t*3.0)).rgb;\n"+
                    (halfEffect?"if((coordX>0.333&&coordX<0.666)||(coordY>0.333&&coordY<0.666)){texel=effect(texel);}\n":"");
        }else{
            // fract restarts at 0 on each third, so 0.5 becomes fract(1.5) = 0.5, the centre of
            // the middle tile.
            return  "vec2 nCoord=fract(textureCoordinate*3.0);\n"+
                    "float s=nCoord.s;\n"+
                    "float t=nCoord.t;\n"+
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"+
                    (halfEffect?"if((textureCoordinate.s>0.333&&textureCoordinate.s<0.666)||(textureCoordinate.t>0.333&&textureCoordinate.t<0.666)){texel=effect(texel);}\n":"");
        }
    }
}
