/*
 * Returns GLSL lines that show one quarter of the image four times, across coordX in camera form
 * or along t otherwise, with effect() optionally on alternate quarters.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class RepeatH4 extends AbstractMirror {
    public RepeatH4() {
        super(4,1);
        thumbFileName="repeath4";
    }

    @Override
    public String getShaderContent() {
        if(isCamera){
            // Every branch lands s in 0.5 to 0.75: s 0.9 gives 0.65, s 0.3 gives 0.55, s 0.1 gives
            // 0.6, and the empty branch keeps the third quarter as is; effect() covers the first
            // and third quarters.
            return   "float s= coordX;\n"+
                    "float t= coordY;\n"+
                    "if(s>0.75){s=s-0.25;}\n"+
                    "else if(s>0.5){}\n"+
                    "else if(s>0.25){s=0.25+s;}\n"+
                    "else{s=0.5+s;}\n"+
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"+
                    (halfEffect?"if(coordX<0.25|| (coordX>0.5&&coordX<0.75)){texel=effect(texel);}\n":"");
        }else{
            // mod by 0.25 makes each quarter sample the first quarter of t; t 0.6 becomes 0.1.
            return     "float s=textureCoordinate.s;\n"+
                    "float t=textureCoordinate.t;\n"+
                    "t=mod(t,0.25);\n"+
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"+
                    (halfEffect?"if(textureCoordinate.t<0.25||(textureCoordinate.t>0.5&&textureCoordinate.t<0.75)){texel=effect(texel);}\n":"");
        }

    }
}
