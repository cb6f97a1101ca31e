/*
 * Returns GLSL lines that show one half of the image twice, along coordY in camera form or along s
 * otherwise, with effect() optionally on part of the frame.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class RepeatLR2 extends AbstractMirror {
    public RepeatLR2() {
        super(1,2);
         thumbFileName="repeatlr2";
    }

    @Override
    public String getShaderContent() {
        if(isCamera){
            // The upper half reuses the lower half's samples: t 0.7 reads 0.2, unscaled.
            return  "float s=coordX;\n"+
                    "float t=coordY;\n"+
                    "if(t>0.5){t=t-0.5;}\n"+
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"+
                    (halfEffect?"if(coordY>0.5){texel=effect(texel);}\n":"");
        }else{
            // The product test is negative only when s and t lie on opposite sides of 0.5, so
            // effect() covers two diagonal quadrants, such as s 0.2 with t 0.8.
            return  "float s=textureCoordinate.s;\n"+
                    "float t=textureCoordinate.t;\n"+
                    "if(s>0.5){s=s-0.5;}\n"+
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"+
                    (halfEffect?"if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n":"");
        }
    }
}
