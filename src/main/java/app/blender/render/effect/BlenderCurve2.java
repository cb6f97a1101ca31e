/*
 * Same blend as BlenderCurve1 with the axes swapped: the cosine runs along t and the boundary
 * advances along s.
 */
package app.blender.render.effect;

public class BlenderCurve2 extends BlenderOperation{
    public BlenderCurve2(){
        name ="BlenderCurve2" ;
    }

    @Override
    public String getTitle() {
        // Pixels with absV at or above delta take desTexel; with blurV 0.05, an absV of 0.1 equals
        // delta and so falls to desTexel.
        String curve = "" +
                " float absV = cos((t-ptY)*10.0) + (s-ptX)*10.0 ;\n" +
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
