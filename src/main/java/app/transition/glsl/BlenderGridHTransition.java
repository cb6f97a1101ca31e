/*
 * Draws horizontal stripes keyed to the distance from y0. The index floor((y-y0)*(90*(0.5-a)+5))
 * alternates source and destination, giving 5 stripes per unit height at a=0.5 and more as a
 * falls.
 */
package app.transition.glsl;

public class BlenderGridHTransition extends AdjustableOperation {

    {
        blur = 0.45f;
        name = "BlenderGridH";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double r= (y-y0);
        return Math.floor(r*(90*(0.5-a)+5))%2==0?0:1;
    }
    @Override
    public String getMainShader() {
        return "float r= t-ptY;\n" +
        "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n" +
                "if(mod(step, 2.0)==0.0){" +
                "   texel=srcTexel;\n" +
                "}else{" +
                "   texel=desTexel;\n" +
                "}\n";
    }
}
