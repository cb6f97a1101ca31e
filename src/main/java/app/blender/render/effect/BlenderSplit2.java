/*
 * Builds a GLSL snippet with a hard parabolic edge, desTexel where absV < 0 and srcTexel
 * elsewhere; blurV 0.5 gives steepness 1, and smaller blurV makes the curve steeper.
 */
package app.blender.render.effect;

public class BlenderSplit2 extends BlenderOperation{
    public BlenderSplit2(){
        name ="BlenderSplit2" ;
    }

    @Override
    public String getTitle() {
        String curve = "" +
                "float absV= (s-ptX)*(s-ptX)*((0.5-blurV)*100.0+1.0) + (t-0.5-ptY);\n" +
                "if(absV < 0.0){texel=desTexel;}\n" +
                "else{texel=srcTexel; }\n";

        return curve;
    }
}
