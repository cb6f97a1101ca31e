/*
 * Reveals the destination inside a petal-shaped curve around (x0, y0), and the petal count grows
 * with the adjustable value. regionAt tests one point, while the shader blends across a fixed band
 * of 0.03 on each side of the curve.
 */
package app.transition.glsl;

public class BlenderFlower1Transition extends AdjustableOperation {

    {
        blur=0.25f;
        name = "BlenderFlower1";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double r= Math.sqrt((x-x0)*(x-x0)+(y-y0)*(y-y0));
        double angle = Math.atan((y-y0)/(x-x0));
        // Sets the petal frequency. For example, a=0.1 gives floor(2)+1=3, so the sine argument is
        // 6 times the angle.
        double num= Math.floor(a/0.05)+1;
        double absV= r -(Math.sin(num *2.0*angle)/2);
        // Points outside the curve (absV>0) get 1 and all others get 2, so 0 is never returned
        // here.
        return absV>0?1:2;
    }
    @Override
    public String getMainShader() {
        return "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
        "float angle = atan((t-ptY), (s-ptX));\n" +
        "float num=floor(blurV/0.05)+1.0;\n" +
        "float absV= r - sin(num*2.0*angle)/2.0;\n" +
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
