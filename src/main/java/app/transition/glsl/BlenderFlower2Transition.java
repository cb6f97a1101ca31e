/*
 * Reveals a circle of radius about 0.3 around (x0, y0), with a small sine ripple whose frequency
 * follows the adjustable value. The shader blends over a fixed band of 0.03 on each side of the
 * edge.
 */
package app.transition.glsl;

public class BlenderFlower2Transition extends AdjustableOperation {

    {
        blur=0.25f;
        name = "BlenderFlower2";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double r= Math.sqrt((x-x0)*(x-x0)+(y-y0)*(y-y0));
        double angle = Math.atan((y-y0)/(x-x0));
        double num= Math.floor(a/0.05)+1;
        // The ripple amplitude is 1/24, so the edge radius stays between about 0.258 and 0.342.
        double absV= r -(0.3+Math.sin(num *2.0*angle)/24);
        // Points inside the curve return 0 and points outside return 1.
        return absV>0?1:0;
    }
    @Override
    public String getMainShader() {
        return "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
        "float angle = atan((t-ptY), (s-ptX));\n" +
        "float num=floor(blurV/0.05)+1.0;\n" +
        "float absV= r - (sin(num*2.0*angle)/24.0+0.3);\n" +
        "float delta=0.03;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n"+
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n"+
                "}else{\n"+
                "\t\ttexel=desTexel;\n" +
                "}";
    }
}
