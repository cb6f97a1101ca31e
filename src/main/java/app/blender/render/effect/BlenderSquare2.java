/*
 * Builds a GLSL snippet for a square blend that uses the larger of the horizontal and vertical
 * offsets as its distance. The default variant centres on (ptX, ptY), shows desTexel within
 * 0.25+blurV mixed with white by alpha, and fades to srcTexel by 0.3+blurV. The blurred variant
 * centres on the image middle, blurs beyond 0.35, and samples the inner square scaled by 2 about
 * the centre.
 */
package app.blender.render.effect;

public class BlenderSquare2 extends BlenderOperation{
    public BlenderSquare2(){
        name ="BlenderRR2" ;
    }

    @Override
    public String getTitle() {
        // In the blurred ring the mix runs over 0.1, so absV 0.3 gives param 0.5; inner samples
        // use (coord-0.5)*2+0.5, so 0.6 reads 0.7.
        if(blurred){
            return "float absV= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));\n" +
                    " if(absV>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n" +
                    " else if(absV<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb; " +
                    (hasEffect ? "texel=effect(texel);" :"") + " }\n" +
                    " else{" +
                    "       float param= 1.0 - (absV-0.25)/0.1;" +
                    "        vec3 srcTexel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;" +
                    "       vec3 desTexel=  texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb;" +
                    (hasEffect ? "desTexel=effect(desTexel);" :"") +
                    "       texel= mix(srcTexel,desTexel,param);  }\n" ;

        }

        // Offsets of (0.1, 0.26) give absV 0.26, which lies in the rim when blurV is 0, so param
        // is 0.8.
        return "float absV= max(abs(textureCoordinate.s-ptX),abs(textureCoordinate.t-ptY));\n" +
                "if(absV>0.3+blurV){texel=srcTexel;}\n" +
                "else if(absV<0.25+blurV){" +
                "       texel=desTexel; " +
                "    texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                " }\n" +
                "else{" +
                "    float param= 1.0 - (absV-0.25-blurV)/0.05; " +
                "    texel= mix(srcTexel,desTexel,param); }\n";

    }

}
