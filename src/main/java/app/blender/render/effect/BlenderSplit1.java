/*
 * Builds a GLSL snippet that splits the image along the lines where (s-ptX)² equals (t-ptY)²:
 * horizontal-leaning offsets keep srcTexel, vertical-leaning ones take desTexel, and a band of
 * ±blurV/10 is mixed.
 */
package app.blender.render.effect;

public class BlenderSplit1 extends BlenderOperation{
    public BlenderSplit1(){
        name ="BlenderSplit1" ;
    }

    @Override
    public String getTitle() {
        // With blurV 0.5 the band is ±0.05, so absV 0 gives param 0.5 and an even mix.
        String curve = "" +
                "float absV= (s-ptX)*(s-ptX) - (t-ptY)*(t-ptY);\n" +
                "if(absV> blurV/10.0){texel=srcTexel;}\n" +
                "else if(absV< -blurV/10.0){texel=desTexel; }\n" +
                "else{" +
                "    float param= (absV+blurV/10.0)/(blurV/5.0); " +
                "     texel= mix(srcTexel,desTexel,1.0-param);" +
                "    //texel=vec3(1.0,1.0,1.0);\n}\n";

        return curve;
    }

}
