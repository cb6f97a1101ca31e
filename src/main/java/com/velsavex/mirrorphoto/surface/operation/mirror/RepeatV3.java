/*
 * Returns GLSL lines that fill the frame from one third of the image, by reflection along coordY
 * in camera form or by mod along s otherwise, with effect() optionally on the middle band.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class RepeatV3 extends AbstractMirror {
    public RepeatV3() {
        super(1,3);
        thumbFileName="lmrmirror";
    }

    @Override
    public String getShaderContent() {
        if(isCamera){
            // Outer thirds reflect onto the middle third: t 0.8 gives 1.32 - 0.8 = 0.52 and t 0.1
            // gives 0.56.
            return  "float s=coordX;\n"+
                    "float t=coordY;\n"+
                    "if(t>0.66){t=1.32-t;}\n"+
                    "else if(t<0.33){t=0.66-t;}\n"+
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"+
                    (halfEffect?"if(coordY>0.33&&coordY<0.66){texel=effect(texel);}\n":"");
        }else{
            // mod restarts s every 0.333, so s 0.5 samples about 0.167 of the first third.
            return  "float s=textureCoordinate.s;\n"+
                    "float t=textureCoordinate.t;\n"+
                    " s=mod(s,0.333);\n"+
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"+
                    (halfEffect?"if(textureCoordinate.s>0.333&&textureCoordinate.s<0.666){texel=effect(texel);}\n":"");
        }
    }
}
