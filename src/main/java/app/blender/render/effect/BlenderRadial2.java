/*
 * Builds a GLSL snippet for a circular blend. The default variant shows desTexel within radius
 * 0.25+blurV of (ptX, ptY), fades to srcTexel by 0.3+blurV, and mixes the rim with white by alpha.
 * The blurred variant centres on the image middle, blurs beyond 0.35, and samples the inner disc
 * scaled by 1.43 about the centre.
 */
package app.blender.render.effect;

public class BlenderRadial2 extends BlenderOperation{
    public BlenderRadial2(){
        name ="BlenderRC2" ;
    }

    @Override
    public String getTitle() {
        // Inner samples use (coord-0.5)*1.43+0.5, so coordX 0.6 reads 0.643; the ring mixes over
        // 0.25 to 0.35, so radius 0.3 gives param 0.5.
        if(blurred){
            return " float radius=length(textureCoordinate-0.5);\n" +
                    " if(radius>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n" +
                    "else if(radius<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb; " + (hasEffect ? "texel=effect(texel);" :"") + " }\n" +
                    "else {" +
                    "       vec3 srcTexel=texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; " +
                    "       vec3 desTexel=texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb;" +
                    (hasEffect ? "desTexel=effect(desTexel);" :"") +
                    "       float param= 1.0 - (radius-0.25)/0.1; " +
                    "       texel= mix(srcTexel,desTexel,param); }\n";

        }
        // With blurV 0.05, radius 0.32 gives param 1 - 0.02/0.05 = 0.6.
        return " float radius=length(textureCoordinate-vec2(ptX,ptY));\n" +
                " if(radius>0.3+blurV){texel = srcTexel; }\n" +
                "else if(radius<0.25+blurV){       texel = desTexel;  }\n" +
                "else {" +
                "       float param= 1.0 - (radius-0.25-blurV)/0.05; " +
                "       texel= mix(srcTexel,desTexel,param);      texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n}\n";

    }

}
