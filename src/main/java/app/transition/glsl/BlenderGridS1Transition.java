/*
 * Draws diagonal stripes along lines where (x-x0)-(y-y0) is constant. The stripe density is
 * 90*(0.5-a)+5, and even indices map to the source while odd ones map to the destination.
 */
package app.transition.glsl;

public class BlenderGridS1Transition extends AdjustableOperation {

    {
        blur = 0.45f;
        name = "BlenderGridS1";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double r= (x-x0) -(y-y0);
        return Math.floor(r*(90*(0.5-a)+5))%2==0?0:1;
    }
    @Override
    public String getMainShader() {
        return "float r= (s-ptX)-(t-ptY);\n" +
        "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n" +
                "if(mod(step, 2.0)==0.0){" +
                "   texel=srcTexel;\n" +
                "}else{" +
                "   texel=desTexel;\n" +
                "}\n";
    }
}
