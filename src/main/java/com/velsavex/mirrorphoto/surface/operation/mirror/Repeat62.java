/*
 * Returns GLSL lines that tile the input texture by wrapping s and t with mod, in a camera form or
 * a textureCoordinate form chosen by isCamera, and adds effect() on half the rows when halfEffect
 * is set.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class Repeat62 extends AbstractMirror {
    public Repeat62() {
        super(2,3);
        thumbFileName="repeat62";
    }

    @Override
    public String getShaderContent() {
        if(isCamera){
            // coordX 0.5 wraps to 0.17 and doubles to 0.34; effect() applies where coordY is above
            // 0.5.
            return  "float s=coordX;\n"+
                    "float t=coordY;\n"+
                    "t=mod(t,0.5);\n"+
                    "s=mod(s,0.33);\n"+
                    "texel = texture2D(inputImageTexture, vec2(s*2.0,t*2.0)).rgb;\n"+
                    (halfEffect?"if(coordY>0.5){texel=effect(texel);}\n":"");
        }else{
            // Here effect() applies where t is below 0.5, and the wrapped values are offset by sX,
            // sY and scaled by fW, fH.
            return  "float s= textureCoordinate.x;\n"+
                    "float t= textureCoordinate.y;\n"+
                    "t=mod(t,0.5);\n"+
                    "s=mod(s,0.33);\n"+
                    "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"+
                    (halfEffect?"if(textureCoordinate.t<0.5){texel=effect(texel);}\n":"");
        }
    }
}
