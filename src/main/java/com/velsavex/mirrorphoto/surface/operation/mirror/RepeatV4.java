/*
 * Returns GLSL lines that fill the frame from one quarter of the image, by shifts and flips along
 * coordY in camera form or by mod along s otherwise, with effect() optionally on alternate
 * quarters.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class RepeatV4 extends AbstractMirror {
    public RepeatV4() {
        super(1,4);
        thumbFileName="repeatv4";
    }

    @Override
    public String getShaderContent() {
        if(isCamera){
            // All branches land t in 0.5 to 0.75, flipping the top and second quarters: t 0.9
            // gives 0.6, t 0.3 gives 0.7, t 0.1 gives 0.6.
            return   "float s= coordX;\n"+
                    "float t= coordY;\n"+
                    "if(t>0.75){t=1.5-t;}\n"+
                    "else if(t>0.5){}\n"+
                    "else if(t>0.25){t=1.0-t;}\n"+
                    "else{t=0.5+t;}\n"+
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"+
                    (halfEffect?"if(coordY<0.25|| (coordY>0.5&&coordY<0.75)){texel=effect(texel);}\n":"");
        }else{
            // mod by 0.25 makes each quarter sample the first quarter of s; s 0.6 becomes 0.1.
            return    "float s=textureCoordinate.s;\n"+
                    "float t=textureCoordinate.t;\n"+
                    "s=mod(s,0.25);\n"+
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"+
                    (halfEffect?"if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5&&textureCoordinate.s<0.75)){texel=effect(texel);}\n":"");
        }

    }
}
