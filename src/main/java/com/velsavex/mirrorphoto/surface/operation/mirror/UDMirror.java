/*
 * Returns GLSL lines that reflect one half of the image onto the other, across coordX in camera
 * form or across t otherwise, with effect() optionally on the reflected half.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class UDMirror extends AbstractMirror {
    public UDMirror() {
        super(2,1);
        thumbFileName="udmirror";
    }

    @Override
    public String getShaderContent() {
        if(isCamera){
            // Reflection about 0.5 means s 0.7 samples 0.3, so both halves meet at the centre
            // line.
            return "float s=coordX;\n"+
                    "float t=coordY;\n"+
                    "if(s>0.5){s=1.0-s;}\n"+
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"+
                    (halfEffect?"if(coordX>0.5){texel=effect(texel);}\n":"");
        }else{
            // Same reflection on t, so t 0.9 samples 0.1.
            return "float s=textureCoordinate.s;\n"+
                    "float t=textureCoordinate.t;\n"+
                    "if(t>0.5){t=1.0-t;}\n"+
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"+
                    (halfEffect?"if(textureCoordinate.t>0.5){texel=effect(texel);}\n":"");
        }
    }
}
