/*
 * Returns GLSL lines that show one third of the image three times, across coordX in camera form or
 * along t otherwise, with effect() optionally on the middle band.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class RepeatH3 extends AbstractMirror {
    public RepeatH3() {
        super(3,1);
        thumbFileName="umdmirror";
    }

    @Override
    public String getShaderContent() {
        if(isCamera){
            // Outer thirds shift by 0.333 onto the middle third without scaling: s 0.8 samples
            // 0.467 and s 0.1 samples 0.433.
            return  "float s=coordX;\n"+
                    "float t=coordY;\n"+
                    "if(s>0.666){s=s-0.333;}\n"+
                    "else if(s<0.333){s=0.333+s;}\n"+
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"+
                    (halfEffect?"if(coordX>0.333&&coordX<0.666){texel=effect(texel);}\n":"");
        }else{
            // mod restarts t every 0.333, so each band samples the first third; t 0.5 becomes
            // about 0.167.
            return  "float s=textureCoordinate.s;\n"+
                    "float t=textureCoordinate.t;\n"+
                    "t=mod(t,0.333);\n"+
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"+
                    (halfEffect?"if(textureCoordinate.t>0.333&&textureCoordinate.t<0.666){texel=effect(texel);}\n":"");
        }
    }
}
