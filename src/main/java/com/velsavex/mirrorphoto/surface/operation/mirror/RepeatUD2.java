/*
 * Returns GLSL lines that show one half of the image twice, along coordX in camera form or along t
 * otherwise, with effect() optionally on part of the frame.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class RepeatUD2 extends AbstractMirror {
    public RepeatUD2() {
        super(2,1);
        thumbFileName="repeatud2";
    }

    @Override
    public String getShaderContent() {
        if(isCamera){
            // The right half reuses the left half's samples: s 0.7 reads 0.2, unscaled.
            return "float s=coordX;\n"+
                    "float t=coordY;\n"+
                    "if(s>0.5){s=s-0.5;}\n"+
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"+
                    (halfEffect?"if(coordX>0.5){texel=effect(texel);}\n":"");
        }else{
            // The product test is negative only when s and t lie on opposite sides of 0.5, so
            // effect() covers two diagonal quadrants, such as s 0.8 with t 0.3.
            return  "float s=textureCoordinate.s;\n"+
                    "float t=textureCoordinate.t;\n"+
                    "if(t>0.5){t=t-0.5;}\n"+
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"+
                    (halfEffect?"if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n":"");
        }
    }
}
