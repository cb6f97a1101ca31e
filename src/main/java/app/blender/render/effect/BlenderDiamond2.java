/*
 * Builds a GLSL snippet that shows desTexel inside a diamond centred on (ptX, ptY), measured as
 * the sum of absolute offsets, and fades it to srcTexel over a 0.05-wide rim.
 */
package app.blender.render.effect;

public class BlenderDiamond2 extends BlenderOperation{
    public BlenderDiamond2(){
        name ="BlenderRP2" ;
    }

    @Override
    public String getTitle() {
        // With blurV 0, absV 0.27 lies in the rim and gives param 1 - 0.02/0.05 = 0.6.
        return "float absV= abs(textureCoordinate.s-ptX) + abs(textureCoordinate.t-ptY);\n" +
                "if(absV>0.3+blurV){texel=srcTexel;}\n" +
                "else if(absV<0.25+blurV){" +
                "      texel=desTexel; " +
                "    texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                " }\n" +
                "else{" +
                "    float param= 1.0 - (absV-0.25-blurV)/0.05; " +
                "    texel= mix(srcTexel,desTexel,param); }\n";

    }

}
