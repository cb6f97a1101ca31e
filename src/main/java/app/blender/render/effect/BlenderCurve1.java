/*
 * Builds a GLSL snippet that blends srcTexel into desTexel across a cosine-shaped boundary, with a
 * transition band of 4*blurV in absV.
 */
package app.blender.render.effect;

public class BlenderCurve1 extends BlenderOperation {
    public BlenderCurve1(){
        name ="BlenderCurve1" ;
    }

    @Override
    public String getTitle() {
        // With blurV 0.1, delta is 0.2, so absV -0.1 gives param 0.25, a quarter of the way to
        // desTexel, before the white mix by alpha.
        String curve = "" +
                " float absV = cos((s-ptX)*10.0) + (t-ptY)*10.0 ;\n" +
                "float delta=blurV*2.0;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";

        return curve;
    }
}
